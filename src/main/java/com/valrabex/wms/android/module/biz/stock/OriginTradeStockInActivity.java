/*
 * Receives returned goods against an outbound trade. Startup runs in a fixed order: onViewReady
 * reads policy flags, restores locators and loads the trade's stock-in rows, then the owner
 * policy, and only then builds the barcode index and the lookup maps over those rows. Each scan is
 * matched to a row, which is either counted up directly or handed to a serial-number,
 * production-batch or single-item screen; those screens reply through EventBus events that set the
 * row's quantity via setDetailStockNum. Rows holding a quantity are kept in detailMap. Submit
 * checks locators, short receipt, illegal serials and forbidden batches, confirms through one of
 * three dialogs, and sends detailMap's rows under a single apply.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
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
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.SubmitImageUploadResultEvent;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInSingleSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInSingleSkuEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ImageUploadType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.OriginalInAbnormalReceivingType;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInBizType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.CompactRadioChoiceDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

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
 * 出库单原单退货入库
 */
public class OriginTradeStockInActivity extends BaseActivity {

	/**
	 * ButterKnife binds each view field below to the view whose resource id is given in its
	 * annotation.
	 */
	@BindView(2131296548)
	ImageView mIvLeft;

	@BindView(2131296744)
	View mLayoutLeft;

	@BindView(2131296861)
	View mLayoutRight;

	@BindView(2131296575)
	ImageView mIvRemark;

	@BindView(2131297257)
	Toolbar mToolbar;

	@BindView(2131297797)
	TextView mTvRight;

	@BindView(2131297879)
	TextView mTvTitle;

	@BindView(2131297894)
	TextView mTvTradeNo;

	@BindView(2131297829)
	TextView mTvShopName;

	@BindView(2131297372)
	TextView mTvDelivery;

	@BindView(2131297397)
	TextView mTvExpressNo;

	@BindView(2131297710)
	TextView mTvOwner;

	@BindView(2131297438)
	TextView mTvInvProp;

	@BindView(2131297662)
	TextView mTvLocator;

	@BindView(2131297771)
	TextView mTvReceiveTime;

	@BindView(2131297487)
	TextView mTvLabelDefectiveLocator;

	@BindView(2131297369)
	TextView mTvDefectiveLocator;

	@BindView(2131297741)
	TextView mTvPictures;

	@BindView(2131296816)
	RelativeLayout mLayoutPictures;

	@BindView(2131296383)
	ExecutableEditText mEtBarCode;

	@BindView(2131297094)
	RecyclerView mRvDetailList;

	@BindView(2131297523)
	TextView mTvLabelLocator;

	@BindView(2131296672)
	LinearLayout mLayoutDefectiveLocator;

	@BindView(2131296836)
	View mLayoutReceiveTime;

	/**
	 * 系统服务
	 */
	private SystemService clock;

	/**
	 * 出库单
	 */
	private Trade trade;

	/**
	 * 库位
	 */
	private Locator locator;

	/**
	 * 不良品库位
	 */
	private Locator defectiveLocator;

	/**
	 * 扫的条码
	 */
	private String barCode;

	/**
	 * SKU仓储货主配置
	 */
	private StorageOwnerPolicy ownerPolicy;

	/**
	 * 商品远程接口
	 */
	private SkuService skuRepository;

	/**
	 * 入库远程接口
	 */
	private StockInApi stockInRepository;

	/**
	 * 通知对话框
	 */
	private CompactRadioChoiceDialog notifyDialog;

	/**
	 * 日期选择对话框
	 */
	private ChooseDateDialog dateDialog;

	/**
	 * 修改数量对话框
	 */
	private SkuNumEditDialog skuNumDialog;

	/**
	 * 放弃对话框
	 */
	private CustomAlertDialog exitDialog;

	/**
	 * 提交对话框
	 */
	private CustomAlertDialog submitDialog;

	/**
	 * 操作匹配提示对话框
	 */
	private CustomAlertDialog unmatchedDialog;

	/**
	 * 是否启用3PL
	 */
	private boolean enable3PL;

	/**
	 * 是否启用序列号
	 */
	private boolean enableSn;

	/**
	 * 是否启用生产批次管理
	 */
	private boolean enableProduceBatchSn;

	/**
	 * 是否启用带箱入库
	 */
	private boolean enableContainerIn;

	/**
	 * 是否启用多计量单位
	 */
	private boolean enableMultiUnit;

	/**
	 * 是否允许原单退货入库没有商品的入库
	 */
	private boolean allowDiffSku;

	/**
	 * 是否允许原单退货入库超原单收货数量入库
	 */
	private boolean allowOverReceive;

	/**
	 * 是否允许原单退货入库少原单收货数量入库
	 */
	private boolean allowLessReceive;

	/**
	 * 是否启用不良品管理
	 */
	private boolean enableDefective;

	/**
	 * 不良品是否仅可存放在不良品库位
	 */
	private boolean defectiveOnlyInLocator;

	/**
	 * 序列号是否需要核验SKU前缀
	 */
	private boolean enableVerifySnPrefix;

	/**
	 * 当前的商品入库单据详情
	 */
	private StockInDetail currentDetail;

	/**
	 * 入库单据集合
	 */
	private List<StockInDetail> detailList;

	/**
	 * 条码分析器
	 */
	private BarCodeIndex<StockInDetail> barCodeAnalyzer;

	/**
	 * 入库单据适配器
	 */
	private OriginTradeStockInDetailAdapter detailAdapter;

	/**
	 * 是否启用医药行业
	 */
	private boolean enableMedical;

	/**
	 * 入库业务类型
	 */
	private int bizType;

	/**
	 * 通知模式
	 */
	private int notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;

	/**
	 * 库存属性
	 */
	private int inventoryProperty = LocInvProperty.NORMAL.key;

	/**
	 * 已录入入库数量的明细
	 */
	private Map<String, StockInDetail> detailMap;

	/**
	 * 是否启用生产批号禁止入库
	 */
	private boolean enableProduceBatchForbidden;

	/**
	 * 生产批号校验方式
	 */
	private int produceBatchVerifyMode;

	/**
	 * 仅提醒生产批号校验模式
	 */
	private boolean produceBatchRemindOnly;

	/**
	 * Groups rows by detail id plus SKU id, or box rule id for box rows. A trade row and the copy
	 * made of it by toggleDefectiveCopy share one list here, so getRemainingNum and
	 * getAvailableNum add up totals across both properties of one trade line.
	 */
	private Map<String, List<StockInDetail>> detailsByKey;

	/**
	 * Two-level index: SKU id (or box rule id) to inventory property as a string to rows.
	 * handleSkuScanned picks rows from it, getTotalRemainingNum sums a whole SKU, and the
	 * illegal-serial and forbidden-batch markers find rows by SKU id through it.
	 */
	private Map<String, Map<String, List<StockInDetail>>> detailsBySku;

	/**
	 * 日期格式化对象
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * 唯一码
	 */
	private String uniqueCode;

	/**
	 * 收货时间
	 */
	private String receiveTime;

	/**
	 * 备注图片列表
	 */
	private List<String> imageList;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * Set by chooseLocator and chooseDefectiveLocator before the selector opens. When the
	 * ChangeLocatorEvent or ChangeContainerEvent comes back it decides which of the two locators
	 * is replaced, and it also decides which locator checkLocatorConflict compares a candidate
	 * against.
	 */
	private boolean choosingDefectiveLocator;

	/**
	 * 初始化依赖的服务
	 */
	@Override
	protected void initServices() {
		super.initServices();
		// clock supplies the server time that bounds the date picker in initDatePicker.
		clock = SystemServiceImpl.getInstance();
		skuRepository = SkuServiceImpl.getInstance();
		stockInRepository = StockInRemoteImpl.getInstance();
	}

	/**
	 * 读取启动参数
	 */
	@Override
	protected void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			// Every later step depends on this trade: loadStockInDetails reads its id and history
			// flag, and submit copies its owner and trade id onto the apply and onto each row.
			trade = (Trade) intent.getSerializableExtra("trade");
		}
	}

	/**
	 * 初始化标题栏
	 */
	@Override
	protected void initData() {
		// Removes the toolbar's default content insets so the custom left and right layouts sit at
		// its edges.
		mToolbar.setContentInsetsAbsolute(0, 0);
		mLayoutLeft.setVisibility(View.VISIBLE);
		mIvLeft.setImageResource(R.drawable.btn_nav_yellow);
		mIvLeft.setVisibility(View.VISIBLE);
		mTvTitle.setText(R.string.shop_returning);
		mTvTitle.setVisibility(View.VISIBLE);
		mLayoutRight.setVisibility(View.VISIBLE);
		mTvRight.setText(R.string.complete);
		// Complete starts grey; refreshSubmitButton turns it yellow when the entries pass the
		// submit checks, but submit() runs those checks again on every tap.
		mTvRight.setTextColor(getResources().getColor(R.color.ui_medium_grey));
		mTvRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化列表、对话框与监听器
	 */
	@Override
	protected void initListeners() {
		StoragePolicy policy = storageStore.getStoragePolicy();
		// Read here because the quantity dialog below is built with this flag; loadPolicyFlags
		// reads the same policy value again.
		enableContainerIn = policy != null && policy.getEnableUseContainerInventoryIn();
		mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		mRvDetailList.setHasFixedSize(true);
		detailAdapter = new OriginTradeStockInDetailAdapter(this);
		mRvDetailList.setAdapter(detailAdapter);
		dateDialog = new ChooseDateDialog(this, true);
		dateDialog.setTitle(R.string.receive_on);
		dateDialog.setListener(time -> onReceiveTimeSelected(time));
		skuNumDialog = new SkuNumEditDialog(this, enableContainerIn);
		skuNumDialog.setShowLocator(true);
		// The dialog hands back the row it was shown with as the model, and onSkuNumConfirmed
		// casts it to StockInDetail, so showSku must always be given a StockInDetail.
		skuNumDialog.setCallback((code, num, model) -> onSkuNumConfirmed(code, num, model));
		exitDialog = new CustomAlertDialog(this);
		exitDialog.setTitleRes(R.string.give_up_on);
		exitDialog.setMessageRes(R.string.give_up_on_confirm);
		exitDialog.setNegativeButton(R.string.cancel, view -> onExitDialogCancel(view));
		exitDialog.setPositiveButton(R.string.confirm, view -> onExitDialogConfirm(view));
		submitDialog = new CustomAlertDialog(this);
		submitDialog.setTitleRes(R.string.submit_on);
		submitDialog.setMessageRes(R.string.submit_on_confirm);
		submitDialog.setNegativeButton(R.string.cancel, view -> onSubmitDialogCancel(view));
		submitDialog.setPositiveButton(R.string.confirm, view -> onSubmitDialogConfirm(view));
		notifyDialog = new CompactRadioChoiceDialog(this);
		notifyDialog.setTitleRes(R.string.notice);
		notifyDialog.setMessageRes(R.string.submit_notice);
		// The two options have no listeners of their own; both button handlers read
		// isSecondChecked to decide whether to keep asking on short receipts.
		notifyDialog.setFirstOptionListener(R.string.no_longer_notify_again, null);
		notifyDialog.setSecondOptionListener(R.string.config_notice, null);
		// Cancel only stores the notify choice, while confirm stores it and then submits.
		notifyDialog.setNegativeButton(R.string.cancel, view -> onNotifyDialogNever(view));
		notifyDialog.setPositiveButton(R.string.confirm, view -> onNotifyDialogAlways(view));
		unmatchedDialog = new CustomAlertDialog(this);
		unmatchedDialog.setTitleRes(R.string.notice);
		// Shown by submit when any row is off the trade or a SKU is over-received; confirm still
		// submits.
		unmatchedDialog.setMessageRes(R.string.stock_in_over_receive_notice);
		unmatchedDialog.setNegativeButton(R.string.cancel, view -> onUnmatchedDialogDismiss(view));
		unmatchedDialog.setPositiveButton(R.string.confirm, view -> onUnmatchedDialogConfirm(view));
		DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.ORIGIN_TRADE_STOCK_IN_REMARK);
		mEtBarCode.setExecutableArea(2);
		// Scans arrive either through this execute callback or through the editor action set
		// below, and both paths end in onBarCodeInput.
		mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
			@Override
			public void onExecute(EditText view) {
				onBarCodeInput();
			}

			@Override
			public void onContentChanged(EditText view) {

			}
		});
		mEtBarCode.setOnEditorActionListener((view, actionId, event) -> onBarCodeEditorAction(view, actionId, event));
		mEtBarCode.requestFocus();
	}

	/**
	 * 当前页面启动时触发
	 */
	@Override
	protected void onViewReady() {
		// Used only as the business type handed to the production-batch screen.
		bizType = StockInBizType.OUT_RETURN_IN.key;
		int notifyModeCode = sessionStore.getOriginalStockInLessReceiveDialogConfig();
		// -1 means no saved choice, so the under-receipt notice is then shown on every submit.
		notifyMode = notifyModeCode != -1 ? notifyModeCode: StockInDialogConfig.NOTIFY_EVERYTIME.key;
		// Must run first: updateAdapterMode, initLocators, initInvProp and refreshTradeInfo all
		// read flags set here.
		loadPolicyFlags();
		updateAdapterMode();
		initLocators();
		initDatePicker();
		initInvProp();
		refreshTradeInfo();
		// Starts the async chain details, then owner policy, then index and maps. Until it
		// completes barCodeAnalyzer is null and scans are dropped.
		loadStockInDetails();
	}

	/**
	 * 选择入库时间
	 */
	@OnClick
	public void chooseReceiveTime() {
		Date currentDate;
		try {
			// With no receive time yet the dialog opens on today; if parsing fails the dialog is
			// given null.
			currentDate = StringUtils.isNotEmpty(receiveTime) ? dateFormat.parse(receiveTime) : new Date();
		} catch (ParseException e) {
			Log.e("com.valrabex.wms.android", "字符串转换日期失败！");
			currentDate = null;
		}
		dateDialog.setDate(currentDate);
	}

	/**
	 * 选择不良品库位
	 */
	@OnClick
	public void chooseDefectiveLocator() {
		choosingDefectiveLocator = true;
		List<Integer> locInclude = new ArrayList<>();
		// When defective goods may only go in defective locators, the selector is limited to that
		// use mode; otherwise any mode not excluded below may be picked.
		if (defectiveOnlyInLocator) {
			locInclude.add(LocatorUseMode.DEFECTIVE.key);
		}
		List<Integer> locExclude = new ArrayList<>();
		// Temporary and working locators are excluded from both selectors.
		locExclude.add(LocatorUseMode.TEMP.key);
		locExclude.add(LocatorUseMode.WORKING.key);
		List<Integer> containerUsage = new ArrayList<>();
		containerUsage.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
		// The current defective locator id is passed so the selector can preselect it.
		LocatorSelectorActivity.launch(this, null, defectiveLocator != null ? defectiveLocator.getLocatorId(): null, true, enableContainerIn, locInclude, locExclude, containerUsage, null);
	}

	/**
	 * 选择库位
	 */
	@OnClick
	public void chooseLocator() {
		choosingDefectiveLocator = false;
		List<Integer> containerUsage = new ArrayList<>();
		containerUsage.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
		List<Integer> locExclude = new ArrayList<>();
		locExclude.add(LocatorUseMode.TEMP.key);
		locExclude.add(LocatorUseMode.WORKING.key);
		// The normal selector also leaves out defective locators.
		locExclude.add(LocatorUseMode.DEFECTIVE.key);
		LocatorSelectorActivity.launch(this, null, locator != null ? locator.getLocatorId(): null, true, enableContainerIn, null, locExclude, containerUsage, null);
	}

	/**
	 * 处理扫码输入，交给条码分析器识别
	 */
	private void onBarCodeInput() {
		// The code is kept in barCode before the field is cleared, because handleSkuScanned,
		// handleDetailScan and openProduceBatchEditor later read it for the unit size and to seed
		// the batch screen.
		barCode = mEtBarCode.getText() != null ? mEtBarCode.getText().toString().trim(): "";
		mEtBarCode.setText(null);
		hideKeyboard(mEtBarCode);
		// The analyzer is null until the details and owner policy have loaded, so early scans do
		// nothing.
		if (barCodeAnalyzer != null) {
			barCodeAnalyzer.match(barCode);
		}
	}

	/**
	 * 切换库存属性
	 */
	@OnClick
	public void togglePropMode() {
		// Switching is possible only with defective management on; the mode flips between NORMAL
		// and DEFECTIVE and decides which rows later scans pick or create.
		if (!enableDefective) {
			return;
		}
		if (inventoryProperty == LocInvProperty.NORMAL.key) {
			inventoryProperty = LocInvProperty.DEFECTIVE.key;
		} else if (inventoryProperty == LocInvProperty.DEFECTIVE.key) {
			inventoryProperty = LocInvProperty.NORMAL.key;
		}
		refreshInvPropText();
	}

	/**
	 * 上传图片
	 */
	@OnClick
	public void uploadPictures() {
		hideKeyboard(mEtBarCode);
		showLoading();
		// The chosen images come back through SubmitImageUploadResultEvent.
		ImageUploadActivity.start(this, imageList, ImageUploadType.STOCK_IN);
		dismissLoading();
	}

	/**
	 * 点击备注
	 */
	@OnClick
	public void editRemark() {
		showLoading();
		// The edited text comes back through SubmitRemarkEvent.
		EditTextActivity.start(this, EditTextType.REMARK.key, remark, 200);
		dismissLoading();
	}

	/**
	 * 点击提交
	 */
	@OnClick
	public void submit() {
		// Taps are ignored while a request is running; onLoadingShown also makes the right layout
		// unclickable.
		if (isLoadingShowing()) {
			return;
		}
		if (detailMap == null || detailMap.size() == 0) {
			FeedbackUtils.showToastRes(this, R.string.no_stock_in_sku, Toast.LENGTH_SHORT);
			return;
		}
		// Strict mode checks that every inventory property in use has its locator and that a SKU
		// held in both properties doesn't use one locator for both.
		String conflictMessage = checkLocatorConflict(null, true);
		if (StringUtils.isNotEmpty(conflictMessage)) {
			FeedbackUtils.showToastMessage(this, conflictMessage, Toast.LENGTH_SHORT);
			return;
		}
		boolean lessReceive = false;
		boolean overReceive = false;
		// Both flags use SKU-wide figures across all rows of both properties. For example, ordered
		// 5, received 0, normal 3 entered gives 2 remaining and a short receipt; normal 4 plus
		// defective 2 gives -1 and an over-receipt. Off-trade rows always count as over-receipt.
		for (StockInDetail detail: detailList) {
			if (!detail.getIsDiffSku() && getTotalRemainingNum(detail) > 0) {
				lessReceive = true;
			}
			if (detail.getIsDiffSku() || getTotalRemainingNum(detail) < 0) {
				overReceive = true;
			}
		}
		// A short receipt is blocked outright when policy forbids it; an over-receipt is not
		// blocked here, only confirmed through unmatchedDialog.
		if (lessReceive && !allowLessReceive) {
			FeedbackUtils.showToastRes(this, R.string.not_allow_less_receive_notice, Toast.LENGTH_SHORT);
			return;
		}
		// Serial flags are set from a failed submit's reply by markIllegalSerialNumbers, or kept
		// from the serial list by setDetailStockNum.
		if (hasSnIllegal()) {
			FeedbackUtils.showToastRes(this, enableMedical ? R.string.illegal_pallet_number_notice: R.string.illegal_serial_number_notice, Toast.LENGTH_SHORT);
			return;
		}
		// Blocks only in FORCE_FORBID mode; see hasProduceBatchForbidden.
		if (hasProduceBatchForbidden()) {
			FeedbackUtils.showToastRes(this, R.string.produce_batch_forbidden_notice, Toast.LENGTH_SHORT);
			return;
		}
		// Dialog priority: the short-receipt notice when the mode asks every time, then the
		// over-receipt notice, then the plain confirm. With NEVER_NOTIFY, a short receipt with no
		// over-receipt goes straight to submitDialog. Each confirm ends in doSubmit.
		if (lessReceive && notifyMode == StockInDialogConfig.NOTIFY_EVERYTIME.key) {
			notifyDialog.selectFirst();
			notifyDialog.show();
		} else if (overReceive) {
			unmatchedDialog.show();
		} else {
			submitDialog.show();
		}
	}

	/**
	 * 点击物理返回键
	 */
	@Override
	public void onBackPressed() {
		// Back never leaves at once; the exit dialog's confirm finishes the page and posts
		// FinishStockInEvent.
		exitDialog.show();
	}

	/**
	 * 接收选择库位事件
	 */
	@Subscribe
	public void onChangeLocatorEvent(ChangeLocatorEvent box) {
		Locator locator = box.getLocator();
		if (locator == null) {
			return;
		}
		// Non-strict mode rejects a candidate equal to the other locator while some SKU in
		// detailMap has rows of both properties.
		String conflictMessage = checkLocatorConflict(locator, false);
		if (StringUtils.isNotEmpty(conflictMessage)) {
			FeedbackUtils.showToastMessage(this, conflictMessage, Toast.LENGTH_SHORT);
			return;
		}
		// A locator with an empty id clears the slot being chosen.
		if (StringUtils.isNotEmpty(locator.getLocatorId())) {
			if (choosingDefectiveLocator) {
				defectiveLocator = locator;
			} else {
				this.locator = locator;
			}
		} else {
			if (choosingDefectiveLocator) {
				defectiveLocator = null;
			} else {
				this.locator = null;
			}
		}
		// save=true stores the choice in sessionStore, which initLocators reads back the next time
		// the page opens.
		if (choosingDefectiveLocator) {
			refreshDefectiveLocator(true);
		} else {
			refreshLocator(true);
		}
		refreshSubmitButton();
	}

	/**
	 * 接收选择容器事件
	 */
	@Subscribe
	public void onChangeContainerEvent(ChangeContainerEvent holder) {
		AppManager appManager = AppManager.getInstance();
		// Ignored while either stock-in guide activity is alive in AppManager.
		if (appManager.findActivity(NormalModeStockInGuideOnActivity.class) == null && appManager.findActivity(OnModeStockInGuideOnActivity.class) == null) {
			Container container = holder.getContainerTurnover();
			if (container == null) {
				return;
			}
			// The container is wrapped as a Locator flagged as a container, using its id and code,
			// and from here on takes the same path as a chosen locator.
			Locator locator = new Locator(container.getContainerId(), container.getContainerCode());
			locator.setIsContainer(true);
			String conflictMessage = checkLocatorConflict(locator, false);
			if (StringUtils.isNotEmpty(conflictMessage)) {
				FeedbackUtils.showToastMessage(this, conflictMessage, Toast.LENGTH_SHORT);
				return;
			}
			if (StringUtils.isNotEmpty(locator.getLocatorId())) {
				if (choosingDefectiveLocator) {
					defectiveLocator = locator;
				} else {
					this.locator = locator;
				}
			} else {
				if (choosingDefectiveLocator) {
					defectiveLocator = null;
				} else {
					this.locator = null;
				}
			}
			if (choosingDefectiveLocator) {
				refreshDefectiveLocator(true);
			} else {
				refreshLocator(true);
			}
			refreshSubmitButton();
		}
	}

	/**
	 * 选中SKU，加入商品明细集合
	 */
	@Subscribe
	public void onSelectSkuEvent(SelectSkuEvent holder) {
		// Acts only when the selector on top was opened from this activity. stateMatched is true
		// when the chosen SKU's property equals the current mode; catalog SKUs were set to NORMAL
		// in onSkusLoaded.
		if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity && AppManager.getInstance().getPreviousActivity() instanceof OriginTradeStockInActivity) {
			Sku sku = holder.getSku();
			handleSkuScanned(sku, sku.getInventoryProperty() == inventoryProperty);
		}
	}

	/**
	 * 接收上传图片结果
	 */
	@Subscribe
	public void onSubmitImageUploadResultEvent(SubmitImageUploadResultEvent holder) {
		imageList = holder.getStrings();
		// The new list replaces the old one; the label shows the count, or nothing for an empty
		// list.
		if (imageList != null && imageList.size() > 0) {
			mTvPictures.setText(getString(R.string.pictures_d, imageList.size()));
		} else {
			mTvPictures.setText(null);
		}
	}

	/**
	 * 接收备注
	 */
	@Subscribe
	public void onSubmitRemarkEvent(SubmitRemarkEvent holder) {
		remark = holder.getTitle();
	}

	/**
	 * 计算可入库数量
	 */
	private int getAvailableNum(StockInDetail detail) {
		// Sums the row's group but subtracts stock only from rows of the other property, so the
		// row's own entry can be edited up to the cap. Example: total 10, received 3, defective
		// copy holding 2 lets the normal row hold at most 5. The result is never below 0.
		List<StockInDetail> children = detailsByKey.get(buildDetailKey(detail));
		int totalNum = 0;
		int receivedNum = 0;
		int stockNum = 0;
		if (children != null && children.size() > 0) {
			for (StockInDetail child: children) {
				totalNum += NumberUtil.toInt(child.getTotalNum());
				receivedNum += NumberUtil.toInt(child.getReceivedNum());
				if (detail.getInventoryProperty() != child.getInventoryProperty()) {
					stockNum += NumberUtil.toInt(child.getStockNum());
				}
			}
		}
		return Math.max(totalNum - receivedNum - stockNum, 0);
	}

	/**
	 * 设置商品入库单据的入库数量并更新序列号、生产批号的异常标记
	 *
	 * @param detail 入库明细
	 * @param num    变更后的入库数量
	 */
	private void setDetailStockNum(StockInDetail detail, int num) {
		if (detail == null) {
			return;
		}
		if (detailMap == null) {
			detailMap = new LinkedHashMap<>();
		}
		// Negative input is clamped to 0.
		num = Math.max(num, 0);
		detail.setStockNum(String.valueOf(num));
		// A zero quantity clears serials, batches, illegal flags, box flag and locator on the row.
		if (num == 0) {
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
			boolean snIllegal;
			// 序列号
			if (isSnEnabled(detail)) {
				List<SerialNumber> snList = detail.getSnList();
				snIllegal = false;
				if (snList != null && snList.size() > 0) {
					for (SerialNumber serialNumber: snList) {
						if (snIllegal || serialNumber.getIsSnIllegal()) {
							snIllegal = true;
						}
					}
				}
				detail.setIsSnIllegal(snIllegal);
			}
			// 生产批号
			if (isProduceBatchSnEnabled(detail)) {
				List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
				snIllegal = false;
				if (produceBatchList != null && produceBatchList.size() > 0) {
					for (StockInProduceBatch produceBatch: produceBatchList) {
						if (snIllegal || produceBatch.getIllegal()) {
							snIllegal = true;
						}
					}
				}
				detail.setIsProduceBatchSnIllegal(snIllegal);
			}
		}
		// After the change, the group's normal row gets defectiveStockNum set to the sum of its
		// defective rows. For example, a defective copy holding 2 gives the normal row "2". With
		// no normal row in the group nothing is stored.
		int defectiveCount = 0;
		StockInDetail normalDetail = null;
		List<StockInDetail> children = detailsByKey.get(buildDetailKey(detail));
		if (children != null && children.size() > 0) {
			for (StockInDetail child: children) {
				if (child.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
					defectiveCount += NumberUtil.toInt(child.getStockNum());
				} else {
					normalDetail = child;
				}
			}
			if (normalDetail != null) {
				normalDetail.setDefectiveStockNum(String.valueOf(defectiveCount));
			}
		}
		// Only rows with a non-zero quantity are in detailMap, from loading on, and submit sends
		// exactly the rows left in it.
		String uniqueKey = buildDetailUniqueKey(detail);
		if (num == 0) {
			detailMap.remove(uniqueKey);
		} else {
			detailMap.put(uniqueKey, detail);
		}
		// Redraws the list with this row selected and scrolls to it.
		refreshDetailList(detail);
	}

	/**
	 * 提交单据
	 */
	private void doSubmit() {
		List<StockInApply> applies = buildStockInApplies();
		List<StockInDetail> details = collectSubmitDetails();
		// Nothing is sent when detailMap is empty; buildStockInApplies always returns one apply.
		if (applies.size() != 0 && details != null && details.size() != 0) {
			submitStockIn(applies, details);
		}
	}

	/**
	 * 加载仓储货主配置
	 */
	private void loadOwnerPolicy() {
		String ownerId = trade != null ? trade.getOwnerId(): null;
		// With no owner the request is skipped but the chain still continues through
		// onOwnerPolicyLoaded(null), so the index and maps are still built.
		if (StringUtils.isEmpty(ownerId)) {
			onOwnerPolicyLoaded(null);
			return;
		}
		showLoading();
		ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
			@Override
			public void onError(int code, String message) {
				// A failed request also continues with a null policy, so the page stays usable.
				onOwnerPolicyLoaded(null);
			}

			@Override
			public void onSuccess(GetStorageOwnerPolicyListResponse data) {
				List<StorageOwnerPolicy> list = data.getPolicyList();
				// Only one owner is requested, so only the first policy is used.
				StorageOwnerPolicy ownerPolicy = list != null && list.size() > 0 ? list.get(0): null;
				onOwnerPolicyLoaded(ownerPolicy);
			}
		});
	}

	/**
	 * 获取仓储货主配置后，初始化条码分析器，重建明细映射表
	 */
	private void onOwnerPolicyLoaded(StorageOwnerPolicy ownerPolicy) {
		dismissLoading();
		this.ownerPolicy = ownerPolicy;
		// The analyzer must exist before rebuildDetailMaps, which adds every row into it; in the
		// other order the index would stay empty.
		initBarCodeAnalyzer();
		rebuildDetailMaps();
		refreshDetailList(null);
	}

	/**
	 * 通知对话框确认后提交
	 */
	private void onNotifyDialogAlways(View view) {
		// With the first choice checked, NEVER_NOTIFY is stored through
		// saveOriginalStockInLessReceiveDialogConfig, so later submits skip this dialog.
		notifyMode = !notifyDialog.isSecondChecked() ? StockInDialogConfig.NEVER_NOTIFY.key: StockInDialogConfig.NOTIFY_EVERYTIME.key;
		sessionStore.saveOriginalStockInLessReceiveDialogConfig(notifyMode);
		notifyDialog.dismiss();
		// Submits whichever notify choice was made.
		doSubmit();
	}

	/**
	 * 修改数量对话框确定事件
	 *
	 * @param num   入库数量
	 * @param model 业务数据
	 */
	private void onSkuNumConfirmed(String code, String num, BaseModel model) {
		skuNumDialog.dismiss();
		// The typed text goes through NumberUtil.toInt, and setDetailStockNum clamps negatives to
		// 0.
		setDetailStockNum((StockInDetail) model, NumberUtil.toInt(num));
	}

	/**
	 * 刷新完成按钮的颜色
	 */
	private void refreshSubmitButton() {
		// Repeats submit's blocking checks (quantities, locators, illegal serials, forbidden
		// batches) only to choose the text colour.
		boolean canSubmit = canSubmitQuantities() && StringUtils.isEmpty(checkLocatorConflict(null, true)) && !hasSnIllegal() && !hasProduceBatchForbidden();
		mTvRight.setTextColor(getResources().getColor(canSubmit ? R.color.ui_yellowish: R.color.ui_medium_grey));
	}

	/**
	 * 初始化日期选择控件
	 */
	private void initDatePicker() {
		// Receive time defaults to today as yyyy-MM-dd. uniqueCode is the current millisecond
		// time, set once per page start and sent with the apply.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		uniqueCode = String.valueOf(System.currentTimeMillis());
		receiveTime = dateFormat.format(new Date());
		refreshReceiveTime();
		// 当前时间
		long currentStamp = clock.getCurrentServerTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentStamp);
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDate = calendar.get(Calendar.DAY_OF_MONTH);
		// 配置日期样式选择器的默认选中项
		int defaultYearIndex = 0;
		int defaultMonthIndex = 0;
		int defaultDateIndex = 0;
		// 构建日期样式选择器的数据上下文
		int instanceYear = currentYear - 5;
		List<String> years = new ArrayList<>();
		List<List<String>> months = new ArrayList<>();
		List<List<List<String>>> dates = new ArrayList<>();
		// 每次从当前时间-5=>当前时间进行循环遍历
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy" + getString(R.string.year), Locale.getDefault());
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM" + getString(R.string.month), Locale.getDefault());
		// This local "dd" formatter hides the dateFormat field inside this method only.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd" + getString(R.string.date), Locale.getDefault());
		for (int year = instanceYear; year <= currentYear; year++) {
			calendar.set(Calendar.YEAR, year);
			years.add(yearFormat.format(calendar.getTime()));
			if (year == currentYear) {
				// The default indexes end up pointing at today, the last entry of each list.
				defaultYearIndex = years.size() - 1;
			}
			List<String> yearMonths = new ArrayList<>();
			List<List<String>> monthDates = new ArrayList<>();
			// 月份上下限
			int minMonth = calendar.getActualMinimum(Calendar.MONTH);
			int maxMonth = calendar.getActualMaximum(Calendar.MONTH);
			int startMonth = year == instanceYear ? currentMonth: minMonth;
			int endMonth = year == currentYear ? currentMonth: maxMonth;
			for (int month = startMonth; month <= endMonth; month++) {
				calendar.set(Calendar.MONTH, month);
				yearMonths.add(monthFormat.format(calendar.getTime()));
				if (year == currentYear && month == currentMonth) {
					defaultMonthIndex = yearMonths.size() - 1;
				}
				List<String> monthDays = new ArrayList<>();
				// 日期上下限
				int minDate = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
				int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				int startDate = year == instanceYear && month == startMonth ? currentDate: minDate;
				int endDate = year == currentYear && month == endMonth ? currentDate: maxDate;
				for (int date = startDate; date <= endDate; date++) {
					calendar.set(Calendar.DAY_OF_MONTH, date);
					monthDays.add(dateFormat.format(calendar.getTime()));
					if (year == currentYear && month == currentMonth && date == currentDate) {
						defaultDateIndex = monthDays.size() - 1;
					}
				}
				monthDates.add(monthDays);
				// Resetting the day before the next month, and the month before the next year,
				// keeps a lenient Calendar from rolling a day such as 31 into the following month
				// when the month is changed.
				calendar.set(Calendar.DAY_OF_MONTH, minDate);
			}
			months.add(yearMonths);
			dates.add(monthDates);
			calendar.set(Calendar.MONTH, minMonth);
		}
		dateDialog.setData(years, months, dates, defaultYearIndex, defaultMonthIndex, defaultDateIndex);
	}

	/**
	 * 根据出库单从服务器获取对应的入库明细
	 */
	private void loadStockInDetails() {
		showLoading();
		String tradeId = trade.getTradeId();
		boolean isHistory = trade.getIsHistory();
		// The history flag selects which trades the server looks in.
		stockInRepository.listOriginTradeDetails(tradeId, isHistory, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
			@Override
			public void onError(int code, String message) {
				onLoadDetailsFailed(message);
			}

			@Override
			public void onSuccess(GetStockInApplyDetailListResponse data) {
				onDetailsLoaded(data.getDetailList());
			}
		});
	}

	/**
	 * 远程接口请求失败时显示错误信息并关闭页面
	 */
	private void onLoadDetailsFailed(String message) {
		dismissLoading();
		// With an empty server message a generic load-failure text is shown.
		FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ? getString(R.string.load_stock_in_details_failed): message, Toast.LENGTH_SHORT);
		finish();
		// FinishStockInEvent is posted after finish on every exit path: load failure, giving up, and a
		// successful submit.
		EventBus.getDefault().post(new FinishStockInEvent());
	}

	/**
	 * 系统后台接口请求成功时更新详情记录列表
	 *
	 * @param details 远程加载的详情列表
	 */
	private void onDetailsLoaded(List<StockInDetail> details) {
		// An empty list is treated as a load failure and closes the page, so the rest of the page
		// never runs without rows.
		if (details == null || details.size() == 0) {
			onLoadDetailsFailed(null);
			return;
		}
		dismissLoading();
		detailList = details;
		// 加载仓储货主配置
		loadOwnerPolicy();
	}

	/**
	 * List rows are editable only when defective management is on, so this must run after
	 * loadPolicyFlags.
	 */
	private void updateAdapterMode() {
		if (detailAdapter != null) {
			detailAdapter.setEditMode(enableDefective);
		}
	}

	/**
	 * A missing policy turns every switch off, and the batch verify mode then falls back to
	 * FORCE_FORBID.
	 */
	private void loadPolicyFlags() {
		UserProfile profile = sessionStore.getUserProfile();
		enable3PL = profile != null && profile.getEnable3PL();
		enableMedical = profile != null && profile.getEnableMedicalIndustry();
		StoragePolicy policy = storageStore.getStoragePolicy();
		List<Integer> registerBillTypes = policy != null ? policy.getInvInRegisterSnBillTypeList(): null;
		// Serials apply when serial numbers are on and either standard serials are used, or
		// concise serials are registered on stock-in with the RETURN apply type in the registered
		// list.
		enableSn = policy != null &&
			policy.getEnableSn() &&
			(policy.getEnableStandardSn() || (
				policy.getEnableConciseSn() && policy.getInvInRegisterSn() &&
					registerBillTypes != null && registerBillTypes.size() > 0 && registerBillTypes.contains(StockInApplyType.RETURN.key)
			));
		enableVerifySnPrefix = policy != null && policy.getEnableVerifySnPrefix();
		enableProduceBatchSn = policy != null && policy.getEnableProduceBatchSn();
		enableMultiUnit = policy != null && policy.getEnableOpenBasicMultiUnit();
		enableContainerIn = policy != null && policy.getEnableUseContainerInventoryIn();
		// The policy holds a comma-separated list of apply-type keys; off-trade SKUs are allowed
		// when the ORIGIN_TRADE key is in it.
		List<String> diffTypes = StringUtils.splitByComma(policy != null ? policy.getDiffStockInApplyType(): "");
		allowDiffSku = policy != null && diffTypes.contains(String.valueOf(StockInApplyType.ORIGIN_TRADE.key));
		List<Integer> receivingTypes = policy != null ? policy.getOriginalInAbnormalReceivingTypeList(): null;
		// Over, short and defective receipt all come from one abnormal-receiving list; defective
		// also needs defective inventory enabled.
		allowOverReceive = receivingTypes != null && receivingTypes.contains(OriginalInAbnormalReceivingType.OVER.key);
		allowLessReceive = receivingTypes != null && receivingTypes.contains(OriginalInAbnormalReceivingType.LESS.key);
		enableDefective = policy != null && policy.getEnableDefectiveInventory() && receivingTypes != null && receivingTypes.contains(OriginalInAbnormalReceivingType.DEFECTIVE.key);
		defectiveOnlyInLocator = policy != null && policy.getDefectiveOnlyInDefectiveLocator();
		enableProduceBatchForbidden = policy != null && policy.getEnableProduceBatchForbiddenReceiveRule();
		produceBatchVerifyMode = policy != null ? policy.getProduceBatchForbiddenReceiveVerify(): ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
	}

	/**
	 * Clears and refills the barcode index and all three row maps from detailList; detailMap takes
	 * only the rows loaded with a quantity. Every row gets an owner, an id and a normalized
	 * property first.
	 */
	private void rebuildDetailMaps() {
		if (detailList == null || detailList.size() == 0) {
			return;
		}
		if (barCodeAnalyzer != null) {
			barCodeAnalyzer.clear();
		}
		detailsByKey = new HashMap<>();
		detailMap = new LinkedHashMap<>();
		detailsBySku = new HashMap<>();
		// The owner comes from the loaded policy if present, else from the trade.
		String ownerId = ownerPolicy != null ? ownerPolicy.getOwnerId(): trade != null ? trade.getOwnerId(): null;
		for (StockInDetail detail: detailList) {
			detail.setOwnerId(ownerId);
			// A row without an id gets a generated one, so its group and unique keys always have
			// an id part.
			detail.setDetailId(StringUtils.isNotEmpty(detail.getDetailId()) ? detail.getDetailId(): IdGenerator.nextId());
			// Any property other than DEFECTIVE is normalised to NORMAL, so the maps' property
			// keys only take two values.
			detail.setInventoryProperty(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? detail.getInventoryProperty(): LocInvProperty.NORMAL.key);
			// The server's plain serial strings become SerialNumber objects here;
			// collectSubmitDetails turns them back into strings.
			List<String> actualSnList = detail.getActualSnList();
			if (actualSnList != null && actualSnList.size() > 0) {
				List<SerialNumber> snList = new ArrayList<>();
				for (String sn: actualSnList) {
					snList.add(new SerialNumber(sn));
				}
				detail.setSnList(snList);
			}
			String detailKey = buildDetailKey(detail);
			List<StockInDetail> detailChildren = detailsByKey.get(detailKey);
			if (detailChildren == null) {
				detailChildren = new ArrayList<>();
			}
			detailChildren.add(detail);
			detailsByKey.put(detailKey, detailChildren);
			if (NumberUtil.toInt(detail.getStockNum()) > 0) {
				detailMap.put(buildDetailUniqueKey(detail), detail);
			}
			String skuKey = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId(): detail.getSkuId();
			Map<String, List<StockInDetail>> stateDetails = detailsBySku.get(skuKey);
			if (stateDetails == null) {
				stateDetails = new HashMap<>();
			}
			String stateKey = String.valueOf(detail.getInventoryProperty());
			List<StockInDetail> children = stateDetails.get(stateKey);
			if (children == null) {
				children = new ArrayList<>();
			}
			children.add(detail);
			stateDetails.put(stateKey, children);
			detailsBySku.put(skuKey, stateDetails);
			if (barCodeAnalyzer != null) {
				barCodeAnalyzer.add(detail);
			}
		}
	}

	/**
	 * Builds the index over trade rows with the owner policy, the key scheme below and the match
	 * callbacks; ignoreCase makes barcode matching case-insensitive.
	 */
	private void initBarCodeAnalyzer() {
		BarCodeIndex.Builder<StockInDetail> builder = new BarCodeIndex.Builder<>();
		builder.policy(ownerPolicy);
		builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {
			@Override
			public String getSuffix(StockInDetail value) {
				return value.getSkuId();
			}

			@Override
			public String getKey(Object entity, String key) {
				// Returns owner and brand joined by "_", using "-1" for a missing part. A Sku with
				// owner O1 and no brand gives "O1_-1". A policy always gives its owner plus "#",
				// and a fixed rule gives its owner plus the key passed in.
				String brandId = "-1";
				String ownerId = "-1";
				if (entity instanceof Sku) {
					Sku sku = (Sku) entity;
					ownerId = sku.getOwnerId() != null ? sku.getOwnerId(): "-1";
					brandId = sku.getBrandId() != null ? sku.getBrandId(): "-1";
				} else if (entity instanceof StorageOwnerPolicy) {
					StorageOwnerPolicy policy = (StorageOwnerPolicy) entity;
					brandId = "#";
					ownerId = policy.getOwnerId() != null ? policy.getOwnerId(): "-1";
				} else if (entity instanceof BarCodeFixedRule) {
					BarCodeFixedRule rule = (BarCodeFixedRule) entity;
					ownerId = rule.getOwnerId() != null ? rule.getOwnerId(): "-1";
					brandId = key;
				}
				if (key == null || !key.equals("#")) {
					key = brandId;
				} else {
					key = "#";
				}
				return StringUtils.joinNonEmpty("_", ownerId, key);
			}

			@Override
			public Map<String, List<String>> getIndexKeys(StockInDetail entity) {
				// Fractional-unit barcodes are listed under the high-priority name, and the row's
				// full barcode list under the low one.
				Map<String, List<String>> result = new HashMap<>();
				List<SkuFractUnit> fractUnits = entity.getSkuFractUnitList();
				List<String> barCodes = entity.getTotalBarCodeList();
				List<String> highCodes = new ArrayList<>();
				if (fractUnits != null && fractUnits.size() > 0) {
					for (SkuFractUnit fractUnit: fractUnits) {
						highCodes.add(fractUnit.getBarCode());
					}
				}
				result.put("barcode_priority_high", highCodes);
				result.put("barcode_priority_low", barCodes);
				return result;
			}
		});
		builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {
			@Override
			public void onMultipleMatch(List<StockInDetail> matches, String key) {
				dispatchSkuSelection(matches, key);
			}

			@Override
			public void onSingleMatch(StockInDetail match, String key) {
				dispatchSingleDetail(match, key);
			}

			@Override
			public void onNotFound(String code) {
				showBarCodeNotFound(code);
			}
		});
		builder.ignoreCase(true);
		barCodeAnalyzer = builder.build();
	}

	private void dispatchSingleDetail(StockInDetail detail, String barCode) {
		// A single match is wrapped in a list so both match paths share dispatchSkuSelection.
		List<StockInDetail> matchedDetails = new ArrayList<>();
		matchedDetails.add(detail);
		dispatchSkuSelection(matchedDetails, barCode);
	}

	private void dispatchSkuSelection(List<StockInDetail> matchedDetails, String barCode) {
		// With off-trade SKUs allowed, the barcode is also looked up remotely so catalog SKUs join
		// the matched rows as candidates; otherwise only the rows are used.
		if (allowDiffSku) {
			loadSkusByBarCode(barCode, matchedDetails);
		} else {
			onSkusLoaded(null, matchedDetails);
		}
	}

	private void loadSkusByBarCode(String barCode, List<StockInDetail> matchedDetails) {
		showLoading();
		skuRepository.loadSkuList(barCode, trade != null ? trade.getOwnerId(): null, true, enableMultiUnit, new ResponseCallback<GetSkuListResponse>(this) {
			@Override
			public void onError(int code, String message) {
				// A failed lookup still continues with just the matched rows, which may be null.
				onSkusLoaded(null, matchedDetails);
			}

			@Override
			public void onSuccess(GetSkuListResponse data) {
				onSkusLoaded(data.getSkuList(), matchedDetails);
			}
		});
	}

	private void onSkusLoaded(List<Sku> fallbackSkus, List<StockInDetail> matchedDetails) {
		dismissLoading();
		if (fallbackSkus != null && fallbackSkus.size() > 0) {
			for (Sku fallbackSku: fallbackSkus) {
				// Catalog SKUs are set to NORMAL so they count as candidates in normal mode.
				fallbackSku.setInventoryProperty(LocInvProperty.NORMAL.key);
			}
		}
		chooseSkuCandidates(fallbackSkus, matchedDetails);
	}

	private void chooseSkuCandidates(List<Sku> fallbackSkus, List<StockInDetail> matchedDetails) {
		List<Sku> allCandidates = new ArrayList<>();
		List<Sku> normalCandidates = new ArrayList<>();
		if (matchedDetails != null && matchedDetails.size() > 0) {
			for (StockInDetail detail: matchedDetails) {
				allCandidates.add(detail);
				if (detail.getInventoryProperty() == inventoryProperty) {
					normalCandidates.add(detail);
				}
			}
		}
		if (fallbackSkus != null && fallbackSkus.size() > 0) {
			for (Sku fallbackSku: fallbackSkus) {
				allCandidates.add(fallbackSku);
				if (fallbackSku.getInventoryProperty() == inventoryProperty) {
					normalCandidates.add(fallbackSku);
				}
			}
		}
		// Normal mode keeps only normal candidates. Defective mode keeps all of them, so a scan
		// matching only a normal row can still go on to a defective copy in handleSkuScanned.
		List<Sku> candidates = inventoryProperty == LocInvProperty.NORMAL.key ? normalCandidates: allCandidates;
		if (candidates.size() == 0) {
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
			FeedbackUtils.showToastRes(this, R.string.no_sku, Toast.LENGTH_SHORT);
			return;
		}
		// 通过防呆校验的商品列表
		List<Sku> availableCandidates = new ArrayList<>();
		// Finished rows are dropped; catalog SKUs and off-trade rows are always kept.
		for (Sku candidate: candidates) {
			if (candidate instanceof StockInDetail) {
				StockInDetail detail = (StockInDetail) candidate;
				if (!isDetailFinished(detail)) {
					availableCandidates.add(candidate);
				}
			} else {
				availableCandidates.add(candidate);
			}
		}
		if (availableCandidates.size() == 0) {
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
			FeedbackUtils.showToastRes(this, R.string.received_completed, Toast.LENGTH_SHORT);
			return;
		}
		// Passed on as stateMatched: true when any remaining candidate has the current property.
		boolean canScanProductionBatchOrSerialNumber = false;
		for (Sku sku: availableCandidates) {
			if (sku.getInventoryProperty() == inventoryProperty) {
				canScanProductionBatchOrSerialNumber = true;
				break;
			}
		}
		// Keeps the first candidate per SKU id, so a row and its copy in the other property show
		// as a single choice.
		Map<String, Sku> skuMap = new LinkedHashMap<>();
		for (Sku sku: availableCandidates) {
			if (!skuMap.containsKey(sku.getSkuId())) {
				skuMap.put(sku.getSkuId(), sku);
			}
		}
		List<Sku> safeCandidates = new ArrayList<>(skuMap.values());
		if (safeCandidates.size() == 0) {
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
			FeedbackUtils.showToastRes(this, R.string.no_sku, Toast.LENGTH_SHORT);
			return;
		}
		// One SKU is handled at once; several open the selector, whose pick returns through
		// onSelectSkuEvent.
		if (safeCandidates.size() == 1) {
			handleSkuScanned(safeCandidates.get(0), canScanProductionBatchOrSerialNumber);
			return;
		}
		SkuSelectorActivity.start(this, safeCandidates, null);
	}

	private void showBarCodeNotFound(String barCode) {
		// An unknown barcode is still looked up remotely when off-trade SKUs are allowed, with no
		// matched rows.
		if (allowDiffSku) {
			loadSkusByBarCode(barCode, null);
		} else {
			dismissLoading();
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
			FeedbackUtils.showToastRes(this, R.string.no_sku, Toast.LENGTH_SHORT);
		}
	}

	private void handleSkuScanned(Sku sku, boolean stateMatched) {
		if (sku == null) {
			return;
		}
		// A SKU not on the trade becomes a new off-trade row in the current property, or is
		// rejected.
		Map<String, List<StockInDetail>> stateDetails = detailsBySku.get(sku.getSkuId());
		if (stateDetails == null || stateDetails.size() == 0) {
			if (allowDiffSku) {
				addDiffSkuDetail(sku, inventoryProperty);
			} else {
				FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
				FeedbackUtils.showToastRes(this, R.string.no_sku, Toast.LENGTH_SHORT);
			}
			return;
		}
		StockInDetail detail = null;
		List<StockInDetail> details = stateDetails.get(String.valueOf(inventoryProperty));
		boolean isProduceBatchSn = isProduceBatchSnEnabled(sku);
		// 为真时直接录入匹配到的明细，否则复制一条另一库存属性的明细
		boolean directMatch = true;
		// Serial and batch SKUs count one per scan; others count the unit size read from the last
		// scanned code. For example, a code whose unit size is 12 adds 12.
		int appNum = isProduceBatchSn || isSnEnabled(sku) ? 1: NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barCode, sku));
		detailLoops:
		{
			// First choice is the first row of the current property whose group remaining (total
			// minus received minus all entered) fits appNum, or any off-trade row.
			if (stateMatched) {
				if (details == null || details.size() == 0) {
					directMatch = false;
					break detailLoops;
				}
				for (StockInDetail packet: details) {
					int remainingNum = getRemainingNum(packet);
					if (packet.getIsDiffSku() || appNum <= remainingNum) {
						detail = packet;
						break;
					}
				}
				boolean found = detail != null;
				// If nothing fits and over-receipt is allowed: in normal mode, or with no normal
				// rows, the last row of the current property is taken. In defective mode the
				// normal rows are searched the same way (falling back to the last one), then
				// swapped for their defective copy with the same detail id.
				if (allowOverReceive && detail == null) {
					StockInDetail lastDetail = details.get(details.size() - 1);
					List<StockInDetail> normalDetails = stateDetails.get(String.valueOf(LocInvProperty.NORMAL.key));
					if (inventoryProperty == LocInvProperty.NORMAL.key || normalDetails == null || normalDetails.size() <= 0) {
						detail = lastDetail;
						break detailLoops;
					}
					for (StockInDetail packet: normalDetails) {
						int remainingNum = getRemainingNum(packet);
						if (packet.getIsDiffSku() || appNum <= remainingNum) {
							detail = packet;
							break;
						}
					}
					if (detail == null) {
						detail = normalDetails.get(normalDetails.size() - 1);
					}
					if (inventoryProperty == LocInvProperty.DEFECTIVE.key && detail != null) {
						List<StockInDetail> defectiveDetails = stateDetails.get(String.valueOf(LocInvProperty.DEFECTIVE.key));
						if (defectiveDetails != null && defectiveDetails.size() > 0) {
							for (StockInDetail packet: defectiveDetails) {
								if (packet.getDetailId().equals(detail.getDetailId())) {
									detail = packet;
									break detailLoops;
								}
							}
						}
					}
				}
				// Reached only without a labelled break, so the break paths keep directMatch true.
				// A fitting row is used as it is, while a normal row picked for over-receipt in
				// defective mode gets a defective copy.
				directMatch = found;
			} else {
				// With no candidate in the current property, a normal row is picked and its
				// existing defective copy reused when in defective mode. Otherwise directMatch is
				// false and toggleDefectiveCopy makes a row with the opposite property.
				List<StockInDetail> normalDetails = stateDetails.get(String.valueOf(LocInvProperty.NORMAL.key));
				if (normalDetails == null || normalDetails.size() == 0) {
					directMatch = false;
					break detailLoops;
				}
				for (StockInDetail packet: normalDetails) {
					int remainingNum = getRemainingNum(packet);
					if (packet.getIsDiffSku() || appNum <= remainingNum) {
						detail = packet;
						break;
					}
				}
				if (allowOverReceive && detail == null) {
					detail = normalDetails.get(normalDetails.size() - 1);
				}
				if (inventoryProperty == LocInvProperty.DEFECTIVE.key && detail != null) {
					List<StockInDetail> defectiveDetails = stateDetails.get(String.valueOf(LocInvProperty.DEFECTIVE.key));
					if (defectiveDetails != null && defectiveDetails.size() > 0) {
						for (StockInDetail packet: defectiveDetails) {
							if (packet.getDetailId().equals(detail.getDetailId())) {
								detail = packet;
								break detailLoops;
							}
						}
					}
				}
				directMatch = false;
			}
		}
		// No row fits and over-receipt is not allowed, so the scan is reported as already
		// received.
		if (detail == null) {
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
			FeedbackUtils.showToastRes(this, R.string.received_completed, Toast.LENGTH_SHORT);
			return;
		}
		if (directMatch) {
			processDetail(detail);
		} else {
			toggleDefectiveCopy(detail);
		}
	}

	private void onReceiveTimeSelected(long timestamp) {
		// Stored back as a yyyy-MM-dd string, the same form that buildStockInApplies sends.
		receiveTime = dateFormat.format(new Date(timestamp));
		refreshReceiveTime();
	}

	private void onSubmitDialogCancel(View view) {
		submitDialog.dismiss();
	}

	private void onSubmitDialogConfirm(View view) {
		submitDialog.dismiss();
		doSubmit();
	}

	/**
	 * 渲染收货时间
	 */
	private void refreshReceiveTime() {
		mTvReceiveTime.setText(receiveTime);
	}

	private void onExitDialogCancel(View view) {
		exitDialog.dismiss();
	}

	private void onExitDialogConfirm(View view) {
		exitDialog.dismiss();
		finish();
		EventBus.getDefault().post(new FinishStockInEvent());
	}

	private void onNotifyDialogNever(View view) {
		notifyDialog.dismiss();
		// Cancel stores the choice the same way as confirm but does not submit.
		notifyMode = !notifyDialog.isSecondChecked() ? StockInDialogConfig.NEVER_NOTIFY.key: StockInDialogConfig.NOTIFY_EVERYTIME.key;
		sessionStore.saveOriginalStockInLessReceiveDialogConfig(notifyMode);
		notifyDialog.dismiss();
	}

	private void onUnmatchedDialogDismiss(View view) {
		unmatchedDialog.dismiss();
	}

	private void onUnmatchedDialogConfirm(View view) {
		unmatchedDialog.dismiss();
		doSubmit();
	}

	/**
	 * 获取商品入库单据对应的入库商品明细的唯一标识
	 *
	 * @return 入库商品明细的唯一标识
	 */
	private String buildDetailUniqueKey(StockInDetail detail) {
		if (detail == null) {
			return null;
		}
		// Extends the group key with the property, so a row and its copy in the other property
		// (same id and SKU) are separate detailMap entries. For example, id D1 and SKU S9 give
		// D1_S9 followed by the property key.
		return StringUtils.joinNonEmpty("_", detail.getDetailId(), detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId(): detail.getSkuId(), String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? detail.getInventoryProperty(): LocInvProperty.NORMAL.key));
	}

	/**
	 * 构建入库单列表
	 */
	private List<StockInApply> buildStockInApplies() {
		// One apply carries the trade, the normal locator, receive time, uniqueCode, images and
		// remark; each row carries its own locator, set in collectSubmitDetails.
		StockInApply stockInApply = new StockInApply();
		stockInApply.setOwnerId(trade.getOwnerId());
		stockInApply.setTradeId(trade != null ? trade.getTradeId(): null);
		stockInApply.setIsHistoryTrade(trade != null && trade.getIsHistory());
		stockInApply.setLocatorId(locator != null ? locator.getLocatorId(): null);
		stockInApply.setLocatorCode(locator != null ? locator.getLocatorCode(): null);
		stockInApply.setUniqueCode(uniqueCode);
		stockInApply.setReceiveTime(receiveTime);
		stockInApply.setImageList(imageList);
		stockInApply.setRemark(remark);
		return Collections.singletonList(stockInApply);
	}

	/**
	 * 收集待提交的入库明细，并按库存属性填充库位
	 */
	private List<StockInDetail> collectSubmitDetails() {
		if (detailMap == null || detailMap.size() == 0) {
			return null;
		}
		String locatorId = locator != null ? locator.getLocatorId(): null;
		String locatorCode = locator != null ? locator.getLocatorCode(): null;
		String defectiveLocatorId = defectiveLocator != null ? defectiveLocator.getLocatorId(): null;
		String defectiveLocatorCode = defectiveLocator != null ? defectiveLocator.getLocatorCode(): null;
		List<StockInDetail> details = new ArrayList<>();
		// Rows come out in insertion order. Defective rows get the defective locator and all
		// others the normal one, replacing any locator the row had.
		for (StockInDetail detail: detailMap.values()) {
			detail.setOwnerId(trade.getOwnerId());
			detail.setTradeId(trade.getTradeId());
			if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
				detail.setLocatorId(defectiveLocatorId);
				detail.setLocatorCode(defectiveLocatorCode);
			} else {
				detail.setLocatorId(locatorId);
				detail.setLocatorCode(locatorCode);
			}
			// Serial objects are flattened back into the string list that the request carries.
			if (isSnEnabled(detail)) {
				List<SerialNumber> snList = detail.getSnList();
				List<String> actualSnList;
				if (snList != null && snList.size() > 0) {
					actualSnList = new ArrayList<>();
					for (SerialNumber serialNumber: snList) {
						actualSnList.add(serialNumber.getSn());
					}
				} else {
					actualSnList = null;
				}
				detail.setActualSnList(actualSnList);
			}
			details.add(detail);
		}
		return details;
	}

	/**
	 * 标记非法序列号
	 */
	private void markIllegalSerialNumbers(List<IllegalSerialNumber> list) {
		if (!enableSn || list == null || list.size() == 0) {
			return;
		}
		int position = -1;
		for (IllegalSerialNumber illegalSn: list) {
			List<String> snList = illegalSn.getSnList();
			// The server reports serials per SKU, so every row of that SKU in both properties is
			// searched.
			Map<String, List<StockInDetail>> brotherDetails = detailsBySku.get(illegalSn.getSkuId());
			List<StockInDetail> details = new ArrayList<>();
			if (brotherDetails != null && brotherDetails.size() > 0) {
				for (List<StockInDetail> entry: brotherDetails.values()) {
					if (entry != null && entry.size() != 0) {
						details.addAll(entry);
					}
				}
			}
			if (details.size() == 0) {
				continue;
			}
			for (StockInDetail stockInDetail: details) {
				List<SerialNumber> allSnList = stockInDetail != null ? stockInDetail.getSnList(): null;
				if (allSnList == null || allSnList.size() == 0) {
					continue;
				}
				SerialNumber serialNumber;
				for (String sn: snList) {
					serialNumber = null;
					int index = allSnList.indexOf(new SerialNumber(sn));
					if (index != -1) {
						serialNumber = allSnList.get(index);
					}
					if (serialNumber != null) {
						serialNumber.setIsSnIllegal(true);
						stockInDetail.setIsSnIllegal(true);
						// The first flagged row is remembered so the list scrolls to it.
						if (position == -1) {
							position = detailList.indexOf(stockInDetail);
						}
					}
				}
			}
		}
		if (position != -1) {
			// 刷新数据并移动定位到发生变化时的条目
			detailAdapter.notifyDataSetChanged();
			mRvDetailList.scrollToPosition(position);
		}
		// Illegal flags block submit, so the Complete colour is refreshed even when nothing
		// matched.
		refreshSubmitButton();
	}

	/**
	 * 标记禁止入库的生产批号
	 */
	private void markIllegalProduceBatches(List<IllegalProduceBatch> list) {
		if (!enableProduceBatchForbidden || !enableProduceBatchSn || list == null || list.size() == 0) {
			return;
		}
		int position = -1;
		for (IllegalProduceBatch illegalProduceBatch: list) {
			// The rejected batch is rebuilt as a StockInProduceBatch so it can be compared through
			// buildBatchKey.
			StockInProduceBatch produceBatch = new StockInProduceBatch();
			produceBatch.setBatchNo(illegalProduceBatch.getBatchNo());
			produceBatch.setBatchId(illegalProduceBatch.getBatchId());
			produceBatch.setProduceDate(illegalProduceBatch.getProduceDate());
			produceBatch.setExpireDate(illegalProduceBatch.getExpireDate());
			produceBatch.setExtPropList(illegalProduceBatch.getExtPropList());
			Map<String, List<StockInDetail>> brotherDetails = detailsBySku.get(illegalProduceBatch.getSkuId());
			List<StockInDetail> details = new ArrayList<>();
			if (brotherDetails != null && brotherDetails.size() > 0) {
				for (List<StockInDetail> entry: brotherDetails.values()) {
					if (entry != null && entry.size() != 0) {
						details.addAll(entry);
					}
				}
			}
			if (details.size() == 0) {
				continue;
			}
			for (StockInDetail detail: details) {
				List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
				if (produceBatchList == null || produceBatchList.size() == 0) {
					continue;
				}
				for (StockInProduceBatch stockInProduceBatch: produceBatchList) {
					String key = buildBatchKey(stockInProduceBatch);
					// Batches match on batch number, produce date and expire date, ignoring case.
					if (key != null && key.equals(buildBatchKey(produceBatch))) {
						stockInProduceBatch.setIllegal(true);
						detail.setIsProduceBatchSnIllegal(true);
						if (position == -1) {
							position = detailList.indexOf(detail);
						}
					}
				}
			}
		}
		if (position != -1) {
			// 刷新数据并移动定位到发生变化时的条目
			detailAdapter.notifyDataSetChanged();
			mRvDetailList.scrollToPosition(position);
		}
		refreshSubmitButton();
	}

	/**
	 * 构造生产批号的唯一标识
	 */
	private String buildBatchKey(StockInProduceBatch batch) {
		if (batch == null) {
			return null;
		}
		String batchNo = batch.getBatchNo();
		if (batchNo != null) {
			batchNo = batchNo.toLowerCase();
		}
		String produceDate = batch.getProduceDate();
		if (produceDate != null) {
			produceDate = produceDate.toLowerCase();
		}
		String expireDate = batch.getExpireDate();
		if (expireDate != null) {
			expireDate = expireDate.toLowerCase();
		}
		return StringUtils.joinNonEmpty("_", batchNo, produceDate, expireDate);
	}

	/**
	 * 刷新入库库位
	 *
	 * @param save 是否持久化
	 */
	private void refreshLocator(boolean save) {
		if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId())) {
			mTvLocator.setText(locator.getLocatorCode());
		} else {
			mTvLocator.setText(null);
		}
		// Only user choices pass save=true; the stored key is the page name, plus "defective" for
		// the defective slot.
		if (locator != null && save) {
			sessionStore.saveLocatorConfig(locator.getLocatorId(), locator.getLocatorCode(), locator.getLocatorUseMode(), locator.getIsContainer(), PageName.ORIGIN_STOCK_IN.viewName);
		}
	}

	/**
	 * 刷新不良品入库库位
	 *
	 * @param save 是否持久化
	 */
	private void refreshDefectiveLocator(boolean save) {
		if (defectiveLocator != null && StringUtils.isNotEmpty(defectiveLocator.getLocatorId())) {
			mTvDefectiveLocator.setText(defectiveLocator.getLocatorCode());
		} else {
			mTvDefectiveLocator.setText(null);
		}
		if (defectiveLocator != null && save) {
			sessionStore.saveLocatorConfig(defectiveLocator.getLocatorId(), defectiveLocator.getLocatorCode(), defectiveLocator.getLocatorUseMode(), defectiveLocator.getIsContainer(), PageName.ORIGIN_STOCK_IN.viewName + "defective");
		}
	}

	/**
	 * 初始化库位标签及上次使用的库位
	 */
	private void initLocators() {
		mTvLabelLocator.setText(enableContainerIn ? getString(R.string.stock_in_container): getString(R.string.stock_in_locator));
		mTvLabelDefectiveLocator.setText(enableContainerIn ? getString(R.string.defective_container): getString(R.string.defective_locator));
		mLayoutDefectiveLocator.setVisibility(enableDefective ? View.VISIBLE: View.GONE);
		String pageName = PageName.ORIGIN_STOCK_IN.viewName;
		locator = sessionStore.getLocator(pageName);
		refreshLocator(false);
		if (enableDefective) {
			Locator savedLocator = sessionStore.getLocator(pageName + "defective");
			defectiveLocator = savedLocator;
			// 不良品仅可存放在不良品库位时，丢弃既非不良品库位也非容器的记录
			if (defectiveOnlyInLocator && savedLocator != null) {
				defectiveLocator = LocatorUseMode.DEFECTIVE.key != savedLocator.getLocatorUseMode() && !defectiveLocator.getIsContainer() ? null: defectiveLocator;
			}
			refreshDefectiveLocator(false);
		}
	}

	private void initInvProp() {
		// Each page start begins in NORMAL mode.
		inventoryProperty = LocInvProperty.NORMAL.key;
		if (enableDefective) {
			mTvInvProp.setVisibility(View.VISIBLE);
		} else {
			mTvInvProp.setVisibility(View.GONE);
		}
		refreshInvPropText();
	}

	private void refreshInvPropText() {
		if (inventoryProperty == LocInvProperty.NORMAL.key) {
			mTvInvProp.setText(R.string.normal_goods);
		} else if (inventoryProperty == LocInvProperty.DEFECTIVE.key) {
			mTvInvProp.setText(R.string.defective_goods);
		}
	}

	private void refreshTradeInfo() {
		if (trade == null) {
			return;
		}
		mTvTradeNo.setText(trade.getTradeNo());
		// The owner name is shown only in 3PL mode.
		if (enable3PL) {
			mTvOwner.setText(trade.getOwnerName());
			mTvOwner.setVisibility(View.VISIBLE);
		} else {
			mTvOwner.setVisibility(View.GONE);
		}
		mTvShopName.setText(trade.getShopName());
		mTvDelivery.setText(trade.getDeliveryName());
		mTvExpressNo.setText(trade.getExpressNo());
	}

	/**
	 * Key shared by a row and its copy in the other property: detail id plus SKU or box rule id; a
	 * null row gives "".
	 */
	private String buildDetailKey(StockInDetail detail) {
		if (detail == null) {
			return "";
		}
		return StringUtils.joinNonEmpty("_", detail.getDetailId(), detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId(): detail.getSkuId());
	}

	private int getRemainingNum(StockInDetail detail) {
		// Unlike getAvailableNum this subtracts every entry in the group and may go negative.
		// Example: total 10, received 3, normal 5, defective 4 gives -2.
		List<StockInDetail> children = detailsByKey.get(buildDetailKey(detail));
		int totalNum = 0;
		int receivedNum = 0;
		int stockNum = 0;
		if (children != null && children.size() > 0) {
			for (StockInDetail child: children) {
				totalNum += NumberUtil.toInt(child.getTotalNum());
				receivedNum += NumberUtil.toInt(child.getReceivedNum());
				stockNum += NumberUtil.toInt(child.getStockNum());
			}
		}
		return totalNum - receivedNum - stockNum;
	}

	private int getTotalRemainingNum(StockInDetail detail) {
		// Sums every row of the SKU across all detail ids and both properties. For example, two
		// trade lines of 3 and 2 with 4 entered give 1.
		String skuKey = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId(): detail.getSkuId();
		Map<String, List<StockInDetail>> stateDetails = detailsBySku.get(skuKey);
		List<StockInDetail> children = new ArrayList<>();
		if (stateDetails != null && stateDetails.size() > 0) {
			List<StockInDetail> normalDetails = stateDetails.get(String.valueOf(LocInvProperty.NORMAL.key));
			List<StockInDetail> defectiveDetails = stateDetails.get(String.valueOf(LocInvProperty.DEFECTIVE.key));
			if (normalDetails != null && normalDetails.size() > 0) {
				children.addAll(normalDetails);
			}
			if (defectiveDetails != null && defectiveDetails.size() > 0) {
				children.addAll(defectiveDetails);
			}
		}
		int totalNum = 0;
		int receivedNum = 0;
		int stockNum = 0;
		if (children.size() > 0) {
			for (StockInDetail child: children) {
				totalNum += NumberUtil.toInt(child.getTotalNum());
				receivedNum += NumberUtil.toInt(child.getReceivedNum());
				stockNum += NumberUtil.toInt(child.getStockNum());
			}
		}
		return totalNum - receivedNum - stockNum;
	}

	private boolean isDetailFinished(StockInDetail detail) {
		if (detail == null) {
			return false;
		}
		// Only trade rows can be finished, and only when over-receipt is off and nothing remains.
		return !detail.getIsDiffSku() && !allowOverReceive && getRemainingNum(detail) <= 0;
	}

	private boolean canSubmitQuantities() {
		if (detailMap == null || detailMap.size() == 0) {
			return false;
		}
		// Short receipt is judged SKU-wide through getTotalRemainingNum, like submit does.
		if (!allowLessReceive && detailList != null && detailList.size() > 0) {
			for (StockInDetail detail: detailList) {
				if (!detail.getIsDiffSku() && getTotalRemainingNum(detail) > 0) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean hasProduceBatchForbidden() {
		if (enableProduceBatchSn && detailList != null && detailList.size() != 0) {
			for (StockInDetail detail: detailList) {
				// In ONLY_REMIND mode flagged batches stay marked but don't block.
				if (produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key && detail.getIsProduceBatchSnIllegal()) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasSnIllegal() {
		if (enableSn && detailList != null && detailList.size() != 0) {
			for (StockInDetail detail: detailList) {
				if (detail.getIsSnIllegal()) {
					return true;
				}
			}
		}
		return false;
	}

	private void openSerialNumberInput(StockInDetail detail) {
		if (detail == null) {
			return;
		}
		// Remembered so onSubmitSerialNumberListEvent writes the result back to this row.
		currentDetail = detail;
		// Serials already entered on every row of the SKU are gathered under one null key and
		// passed to the input screen.
		Map<String, List<SerialNumber>> hugeSerialNumbers = new HashMap<>();
		Map<String, List<StockInDetail>> stateDetails = detailsBySku.get(detail.getSkuId());
		if (stateDetails != null && stateDetails.size() > 0) {
			for (List<StockInDetail> brotherDetails: stateDetails.values()) {
				if (brotherDetails != null && brotherDetails.size() != 0) {
					for (StockInDetail stockInDetail: brotherDetails) {
						if (stockInDetail.getSnList() != null && stockInDetail.getSnList().size() != 0) {
							List<SerialNumber> serialNumbers = hugeSerialNumbers.get(null);
							if (serialNumbers == null) {
								serialNumbers = new ArrayList<>();
							}
							serialNumbers.addAll(stockInDetail.getSnList());
							hugeSerialNumbers.put(null, serialNumbers);
						}
					}
				}
			}
		}
		boolean verifySn = enableSn && enableVerifySnPrefix;
		// Local value that hides the field: off-trade rows use allowDiffSku instead.
		boolean allowOverReceive = detail.getIsDiffSku() ? allowDiffSku: this.allowOverReceive;
		InputSerialNumberActivity.startInputWithMap(this, NumberUtil.toInt(detail.getRealBalanceNum()), verifySn, detail, allowOverReceive, detail.getSnList(), detail.getExpectSnList(), false, true, hugeSerialNumbers);
	}

	/**
	 * 为原单外的商品新建入库明细
	 *
	 * @param sku               关联的商品资料
	 * @param inventoryProperty 库存属性
	 */
	private void addDiffSkuDetail(Sku sku, int inventoryProperty) {
		// The new row gets a fresh id, zero totals and the off-trade flag, is placed after the
		// last row, and is then handled like a scanned row.
		String detailId = IdGenerator.nextId();
		StockInDetail detail = new StockInDetail(sku);
		detail.setType(LocInvType.SKU.key);
		detail.setApplyId(null);
		detail.setDetailId(detailId);
		detail.setOwnerId(sku.getOwnerId() != null ? sku.getOwnerId(): ownerPolicy != null ? ownerPolicy.getOwnerId(): null);
		detail.setOwnerName(sku.getOwnerName());
		detail.setInventoryProperty(inventoryProperty);
		detail.setIsDiffSku(true);
		detail.setTotalNum(String.valueOf(0));
		detail.setReceivedNum(String.valueOf(0));
		detail.setWaitConfirmNum(String.valueOf(0));
		detail.setStockNum(String.valueOf(0));
		detail.setDefectiveStockNum(String.valueOf(0));
		StockInDetail last = detailList.size() > 0 ? detailList.get(detailList.size() - 1): null;
		insertDetail(detail, last);
		processDetail(detail);
	}

	/**
	 * Thin wrapper that hands a chosen row on to handleDetailScan.
	 */
	private void processDetail(StockInDetail detail) {
		if (detail == null) {
			return;
		}
		handleDetailScan(detail);
	}

	/**
	 * 按入库明细录入序列号、生产批号或累加入库数量
	 *
	 * @param detail 匹配到的入库明细
	 */
	private void handleDetailScan(StockInDetail detail) {
		if (detail == null) {
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
			FeedbackUtils.showToastRes(this, R.string.received_completed, Toast.LENGTH_SHORT);
			return;
		}
		// Serial and batch SKUs open their entry screens, whose results set the quantity through
		// events.
		if (isSnEnabled(detail)) {
			// 启用序列号管理时呼起序列号界面
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
			refreshDetailList(detail);
			openSerialNumberInput(detail);
		} else if (isProduceBatchSnEnabled(detail)) {
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
			refreshDetailList(detail);
			openProduceBatchEditor(detail);
		} else {
			// Others count up by the unit size. Unless over-receipt is on or the row is off-trade,
			// a scan larger than what remains is rejected: with 2 remaining, a scan of 6 is
			// refused.
			int appNum = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barCode, detail));
			if (!allowOverReceive && !detail.getIsDiffSku() && appNum > getRemainingNum(detail)) {
				FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
				FeedbackUtils.showToastRes(this, R.string.received_completed, Toast.LENGTH_SHORT);
				return;
			}
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
			setDetailStockNum(detail, NumberUtil.toInt(detail.getStockNum()) + appNum);
		}
	}

	/**
	 * A deep copy keeps detail id and SKU, so it joins the same group key but gets its own unique
	 * key; serials, batches and quantities are cleared before it is processed.
	 */
	private void toggleDefectiveCopy(StockInDetail detail) {
		StockInDetail childDetail = BeanCopyUtils.deepCopy(detail);
		int property = detail.getInventoryProperty();
		if (property == LocInvProperty.DEFECTIVE.key) {
			childDetail.setInventoryProperty(LocInvProperty.NORMAL.key);
		} else {
			childDetail.setInventoryProperty(LocInvProperty.DEFECTIVE.key);
		}
		childDetail.setProduceBatchList(null);
		childDetail.setSnList(null);
		childDetail.setActualSnList(null);
		childDetail.setTotalNum(String.valueOf(0));
		childDetail.setReceivedNum(String.valueOf(0));
		childDetail.setWaitConfirmNum(String.valueOf(0));
		childDetail.setStockNum(String.valueOf(0));
		insertDetail(childDetail, detail);
		processDetail(childDetail);
	}

	/**
	 * Registers a new row in the index and both maps, then places it after the target row in
	 * detailList, or at the end when the target is not found.
	 */
	private void insertDetail(StockInDetail detail, StockInDetail target) {
		if (barCodeAnalyzer != null) {
			barCodeAnalyzer.add(detail);
		}
		String key = buildDetailKey(detail);
		List<StockInDetail> children = detailsByKey.get(key);
		if (children == null) {
			children = new ArrayList<>();
		}
		children.add(detail);
		detailsByKey.put(key, children);
		String groupKey = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId(): detail.getSkuId();
		Map<String, List<StockInDetail>> stateDetails = detailsBySku.get(groupKey);
		if (stateDetails == null) {
			stateDetails = new HashMap<>();
		}
		String stateKey = String.valueOf(detail.getInventoryProperty());
		List<StockInDetail> stateChildren = stateDetails.get(stateKey);
		if (stateChildren == null) {
			stateChildren = new ArrayList<>();
		}
		stateChildren.add(detail);
		stateDetails.put(stateKey, stateChildren);
		detailsBySku.put(groupKey, stateDetails);
		int targetIndex = -1;
		int size = detailList.size();
		for (int i = 0; i < size; i++) {
			// The loop keeps the last matching position.
			if (buildDetailUniqueKey(detailList.get(i)).equals(buildDetailUniqueKey(target))) {
				targetIndex = i;
			}
		}
		if (targetIndex > -1) {
			detailList.add(targetIndex + 1, detail);
		} else {
			detailList.add(detail);
		}
	}

	/**
	 * Needs both the global serial switch and the SKU's own flag.
	 */
	private boolean isSnEnabled(Sku sku) {
		return sku != null && enableSn && sku.getEnableSn();
	}

	private boolean isProduceBatchSnEnabled(Sku sku) {
		return sku != null && enableProduceBatchSn && sku.getEnableProduceBatchSn();
	}

	/**
	 * 打开生产批号录入
	 *
	 * @param detail 入库明细
	 */
	private void openProduceBatchEditor(StockInDetail detail) {
		if (detail == null) {
			return;
		}
		currentDetail = detail;
		List<StockInDetail> details = new ArrayList<>();
		details.add(detail);
		if (details.size() == 0) {
			return;
		}
		// The batch screen gets this row's real balance as its total, and may exceed it for
		// off-trade rows or when over-receipt is allowed.
		int totalNum = 0;
		for (StockInDetail childDetail: details) {
			totalNum += NumberUtil.toInt(childDetail.getRealBalanceNum());
		}
		MergeStockInProduceBatchListActivity.start(this, false, StockInType.ORIGIN_TRADE.key, StockInOnMode.NORMAL.key, totalNum, -1, ownerPolicy, false, detail.getIsDiffSku() || allowOverReceive, false, 0.0, barCode, details, null, null, bizType);
	}

	/**
	 * Returns an error text or null; with no entered rows there is nothing to check. Properties
	 * seen so far are built up per SKU while detailMap is walked, so by a SKU's last row its full
	 * set has been checked.
	 */
	private String checkLocatorConflict(Locator candidateLocator, boolean strict) {
		if (detailMap == null || detailMap.size() == 0) {
			return null;
		}
		Map<String, Set<String>> props = new HashMap<>();
		for (StockInDetail detail: detailMap.values()) {
			int prop = detail.getInventoryProperty();
			String groupKey = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId(): detail.getSkuId();
			Set<String> propList = props.get(groupKey);
			if (propList == null) {
				propList = new HashSet<>();
			}
			propList.add(String.valueOf(prop));
			if (strict) {
				// Strict: a SKU with any defective row needs a complete defective locator.
				if (enableDefective && (propList.size() > 1 || (propList.size() == 1 && propList.contains(String.valueOf(LocInvProperty.DEFECTIVE.key))))) {
					if (defectiveLocator == null || StringUtils.isEmpty(defectiveLocator.getLocatorId()) || StringUtils.isEmpty(defectiveLocator.getLocatorCode())) {
						return getString(enableContainerIn ? R.string.container_empty_specail_condition: R.string.defective_loc_is_null);
					}
				}
				// Strict: a SKU held only as normal stock needs a complete normal locator.
				if (propList.size() == 1 && !propList.contains(String.valueOf(LocInvProperty.DEFECTIVE.key))) {
					if (locator == null || StringUtils.isEmpty(locator.getLocatorId()) || StringUtils.isEmpty(locator.getLocatorCode())) {
						return getString(enableContainerIn ? R.string.container_empty: R.string.locator_empty);
					}
				}
			}
			if (propList.size() > 1) {
				if (strict) {
					// A SKU held in both properties may not use the same locator for both; in
					// non-strict mode the candidate is compared with the other slot's locator
					// instead.
					if (defectiveLocator != null && StringUtils.isNotEmpty(defectiveLocator.getLocatorId()) && locator != null && StringUtils.isNotEmpty(locator.getLocatorId()) && defectiveLocator.getLocatorId().equals(locator.getLocatorId())) {
						return getString(enableContainerIn ? R.string.container_locator_contains_multiple_sku_state: R.string.locator_inventory_property_conflict, locator.getLocatorCode(), detail.getSkuCode());
					}
				} else if (candidateLocator != null && ((choosingDefectiveLocator && locator != null && StringUtils.isNotEmpty(locator.getLocatorId()) && locator.getLocatorId().equals(candidateLocator.getLocatorId())) || (!choosingDefectiveLocator && defectiveLocator != null && StringUtils.isNotEmpty(defectiveLocator.getLocatorId()) && defectiveLocator.getLocatorId().equals(candidateLocator.getLocatorId())))) {
					return getString(enableContainerIn ? R.string.container_locator_contains_multiple_sku_state: R.string.locator_inventory_property_conflict, candidateLocator.getLocatorCode(), detail.getSkuCode());
				}
			}
			props.put(groupKey, propList);
		}
		return null;
	}

	private void refreshDetailList(StockInDetail detail) {
		if (detailAdapter == null) {
			return;
		}
		detailAdapter.setSelectedDetail(detail);
		detailAdapter.setDetails(detailList);
		detailAdapter.notifyDataSetChanged();
		refreshSubmitButton();
		// Scrolls after a 200 ms delay, to the row's index in detailList at that moment.
		mRvDetailList.postDelayed(new Runnable() {
			@Override
			public void run() {
				int position = -1;
				if (detail != null && detailList != null && detailList.size() > 0) {
					position = detailList.indexOf(detail);
				}
				if (position > -1) {
					mRvDetailList.scrollToPosition(position);
				}
			}
		}, 200);
	}

	private void submitStockIn(List<StockInApply> applies, List<StockInDetail> details) {
		if (applies.size() == 0 || details == null || details.size() == 0) {
			return;
		}
		showLoading();
		// The flag sent is true when the forbidden-batch rule is off or produceBatchRemindOnly has
		// been set by an earlier remind-only failure.
		stockInRepository.submitStockInByOriginTrade(applies, details, !enableProduceBatchForbidden || produceBatchRemindOnly, new ResponseCallback<SubmitStockInResponse>(this) {
			@Override
			public void onError(int code, String message) {
				showSubmitError(message);
			}

			@Override
			public void onSuccess(SubmitStockInResponse data) {
				onSubmitResult(applies, details, data.getExceptionStockInList());
			}
		});
	}

	/**
	 * 提示提交失败
	 */
	private void showSubmitError(String message) {
		dismissLoading();
		String toast = !StringUtils.isNotEmpty(message) ? getString(R.string.submit_all_exception): message;
		FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
		FeedbackUtils.showToastMessage(this, toast, Toast.LENGTH_SHORT);
	}

	/**
	 * 处理提交结果
	 */
	private void onSubmitResult(List<StockInApply> applies, List<StockInDetail> details, List<ExceptionStockIn> exceptions) {
		dismissLoading();
		if (exceptions != null && exceptions.size() > 0) {
			// buildStockInApplies returns one apply, so any exception takes the all-failed
			// message.
			if (applies.size() <= exceptions.size()) {
				showSubmitError(getString(R.string.submit_all_exception));
			} else {
				showSubmitError(getString(R.string.submit_part_exception));
			}
			// The posted event reaches onSubmitStockInFailedEvent here to mark bad serials and
			// batches; the page stays open behind the exception screen.
			EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptions));
			ExceptionStockInActivity.startWithApplies(this, StockInType.ORIGIN_TRADE.key, applies, details, exceptions);
		} else {
			FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
			FeedbackUtils.showToastRes(this, R.string.submit_success, Toast.LENGTH_SHORT);
			finish();
			EventBus.getDefault().post(new FinishStockInEvent());
		}
	}

	/**
	 * 编辑入库明细的入库数量
	 */
	@Subscribe
	public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent shell) {
		StockInDetail detail = shell.getDetail();
		if (isSnEnabled(detail)) {
			openSerialNumberInput(detail);
		} else if (isProduceBatchSnEnabled(detail)) {
			openProduceBatchEditor(detail);
		} else {
			String locationCode = null;
			if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
				locationCode = defectiveLocator != null ? defectiveLocator.getLocatorCode(): null;
			} else {
				locationCode = locator != null ? locator.getLocatorCode(): null;
			}
			// The cap comes from getAvailableNum and may be exceeded for off-trade rows when
			// allowed, or when over-receipt is on.
			int availableStockNum = Math.max(getAvailableNum(detail), 0);
			skuNumDialog.setAllowExceed(detail.getIsDiffSku() ? allowDiffSku: allowOverReceive);
			skuNumDialog.setLimit(0, availableStockNum, getString(R.string.available_num_is) + availableStockNum);
			skuNumDialog.showSku(locationCode, detail.getStockNum(), detail);
		}
	}

	/**
	 * 编辑入库明细的生产批号
	 */
	@Subscribe
	public void onEditStockInDetailProduceBatchEvent(EditStockInDetailProduceBatchEvent holder) {
		StockInDetail detail = holder.getDetail();
		if (isProduceBatchSnEnabled(detail)) {
			openProduceBatchEditor(detail);
		}
	}

	/**
	 * 删除入库明细
	 */
	@Subscribe
	public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent ref) {
		AppManager appManager = AppManager.getInstance();
		// Ignored while either stock-in guide activity is alive in AppManager.
		if (appManager.findActivity(OnModeStockInGuideOnActivity.class) != null || appManager.findActivity(NormalModeStockInGuideOnActivity.class) != null) {
			return;
		}
		removeDetail(ref.getDetail());
	}

	private void removeDetail(StockInDetail detail) {
		// Zeroing first clears the row's serials and updates its group's defective count while the
		// row is still in the maps; the row is then removed from the list, the index and every
		// map.
		setDetailStockNum(detail, 0);
		if (detailList != null) {
			detailList.remove(detail);
		}
		if (barCodeAnalyzer != null) {
			barCodeAnalyzer.remove(detail);
		}
		if (detailMap != null) {
			detailMap.remove(buildDetailUniqueKey(detail));
		}
		if (detailsByKey != null) {
			String key = buildDetailKey(detail);
			List<StockInDetail> children = detailsByKey.get(key);
			if (children != null && children.size() > 0) {
				children.remove(detail);
				if (children.size() == 0) {
					detailsByKey.remove(key);
				}
			}
		}
		String skuKey = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId(): detail.getSkuId();
		Map<String, List<StockInDetail>> stateDetails = detailsBySku != null ? detailsBySku.get(skuKey): null;
		if (stateDetails != null && stateDetails.size() > 0) {
			String stateKey = String.valueOf(detail.getInventoryProperty());
			List<StockInDetail> children = stateDetails.get(stateKey);
			if (children != null && children.size() > 0) {
				children.remove(detail);
				if (children.size() == 0) {
					stateDetails.remove(stateKey);
				}
			}
		}
		refreshDetailList(null);
	}

	/**
	 * 接收生产批号录入结果
	 */
	@Subscribe
	public void onSubmitProduceBatchListEvent(StockInProduceBatchDetail batchDetail) {
		if (isProduceBatchSnEnabled(currentDetail) && currentDetail != null) {
			if (batchDetail.isConfirmed()) {
				// A confirmed batch entry clears the remind-only state, so the next submit is
				// checked again.
				produceBatchRemindOnly = false;
			}
			List<StockInProduceBatch> batchList = batchDetail.getBatches();
			currentDetail.setProduceBatchList(batchList);
			int totalNum = 0;
			if (batchList != null && batchList.size() > 0) {
				for (StockInProduceBatch batch: batchList) {
					// The row's quantity becomes the sum of the batch counts.
					totalNum += NumberUtil.toInt(batch.getNum());
				}
			}
			setDetailStockNum(currentDetail, totalNum);
		}
	}

	/**
	 * 保存录入的序列号至当前入库明细
	 */
	@Subscribe
	public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent skuDetail) {
		if (isSnEnabled(currentDetail) && currentDetail != null) {
			List<SerialNumber> snList = skuDetail.getSerialNumbers();
			currentDetail.setSnList(snList);
			// The count reported by the serial screen becomes the quantity.
			int detailNum = skuDetail.getCount();
			setDetailStockNum(currentDetail, detailNum);
		}
	}

	/**
	 * 货主启用固定条码时，进入单品入库
	 */
	@Subscribe
	public void onStockInSingleSkuEvent(StockInSingleSkuEvent detailPair) {
		StockInDetail tempDetail = detailPair.getDetail();
		// Opens the single-item screen only for rows without serials or batches, when the owner
		// has fixed barcodes on and the type is not DISABLE_FIXED.
		if (tempDetail != null && !isSnEnabled(tempDetail) && !isProduceBatchSnEnabled(tempDetail) && ownerPolicy != null && ownerPolicy.getEnableFixedBarCode() && ownerPolicy.getFixedBarCodeType() != BarCodeFixedType.DISABLE_FIXED.key) {
			currentDetail = tempDetail;
			String title = getString(R.string.add_received);
			boolean allowExceed = tempDetail.getIsDiffSku() ? allowDiffSku: allowOverReceive;
			StorageOwnerPolicy storageOwnerPolicy = ownerPolicy;
			String locatorCode = locator != null ? locator.getLocatorCode(): null;
			StockInSingleSkuActivity.launch(this, title, allowExceed, false, 0.0, storageOwnerPolicy, locatorCode, tempDetail);
		}
	}

	/**
	 * 接收单品入库结果，更新当前入库明细的入库数量
	 */
	@Subscribe
	public void onSubmitStockInSingleSkuEvent(SubmitStockInSingleSkuEvent pair) {
		StockInDetail tempDetail = pair.getDetail();
		if (tempDetail != null && currentDetail != null) {
			// The returned quantity is written to currentDetail, not to the copy in the event.
			setDetailStockNum(currentDetail, NumberUtil.toInt(tempDetail.getStockNum()));
		}
	}

	/**
	 * 提交入库失败时，标记异常的序列号及生产批号
	 */
	@Subscribe
	public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent exceptionHolder) {
		List<ExceptionStockIn> exceptions = exceptionHolder.getExceptions();
		if (exceptions != null && exceptions.size() != 0) {
			List<IllegalSerialNumber> hugeIllegalSns = new ArrayList<>();
			List<IllegalProduceBatch> hugeIllegalBatches = new ArrayList<>();
			for (ExceptionStockIn exceptionStockIn: exceptions) {
				List<IllegalSerialNumber> serialNumbers = exceptionStockIn.getIllegalList();
				if (serialNumbers != null && serialNumbers.size() > 0) {
					hugeIllegalSns.addAll(serialNumbers);
				}
				List<IllegalProduceBatch> produceBatches = exceptionStockIn.getRejectProduceBatchList();
				if (produceBatches != null && produceBatches.size() > 0) {
					hugeIllegalBatches.addAll(produceBatches);
				}
				// In ONLY_REMIND mode a batch exception makes the next submit send the remind-only
				// flag.
				if (exceptionStockIn.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key && produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
					produceBatchRemindOnly = true;
				}
			}
			markIllegalSerialNumbers(hugeIllegalSns);
			markIllegalProduceBatches(hugeIllegalBatches);
		}
	}

	/**
	 * 查看商品图片
	 */
	@Subscribe
	public void onViewStockInSkuPicEvent(ViewStockInSkuPicEvent skuDetail) {
		Sku sku = skuDetail.getDetail();
		if (sku == null) {
			return;
		}
		String locatorCode = null;
		// The shown locator follows the SKU's property.
		if (sku.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
			locatorCode = defectiveLocator != null ? defectiveLocator.getLocatorCode(): null;
		} else {
			locatorCode = locator != null ? locator.getLocatorCode(): null;
		}
		PictureViewExtData extData = new PictureViewExtData();
		extData.setLocatorCode(locatorCode);
		PictureViewWithFastJumpActivity.startWithData(this, sku, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_origin_trade_stock_in;
	}

	@Override
	protected void onPrimaryKeyUp() {
		// The hardware keys act as taps on the left and right layouts only while they are visible,
		// enabled and clickable.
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
		// While loading, remark, Complete, pictures and the scan field are disabled;
		// onLoadingDismissed turns them back on.
		mIvRemark.setClickable(false);
		mLayoutRight.setClickable(false);
		mLayoutPictures.setEnabled(false);
		mEtBarCode.setEnabled(false);
	}

	@Override
	protected void onLoadingDismissed() {
		super.onLoadingDismissed();
		mIvRemark.setClickable(true);
		mLayoutRight.setClickable(true);
		mLayoutPictures.setEnabled(true);
		mEtBarCode.setEnabled(true);
	}

	@Override
	protected void onLoginSucceed(LoginResponse profile) {
		// A fresh login closes the page.
		finish();
	}

	@OnTouch
	public boolean hideKeyboard(View view) {
		// Posts showKeyboard, which calls hideSoftInputFrom on the scan field; returning false
		// leaves the touch unconsumed.
		view.post(new Runnable() {
			@Override
			public void run() {
				showKeyboard();
			}
		});
		return false;
	}

	private void showKeyboard() {
		hideSoftInputFrom(mEtBarCode);
	}

	@OnClick
	public void back() {
		onBackPressed();
	}

	private boolean onBarCodeEditorAction(TextView view, int actionId, KeyEvent event) {
		// Done or an Enter key-up triggers a scan; returning true consumes every editor action.
		if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
			onBarCodeInput();
		}
		return true;
	}

	/**
	 * The trade is passed as a Serializable extra; initViews reads it back under the same key.
	 */
	public static void start(Context context, Trade trade) {
		Intent intent = new Intent(context, OriginTradeStockInActivity.class);
		intent.putExtra("trade", trade);
		context.startActivity(intent);
	}
}
