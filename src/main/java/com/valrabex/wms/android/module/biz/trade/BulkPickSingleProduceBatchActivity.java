/*
 * Shows one row of a bulk pick task and sends each picked quantity to the server as a stock
 * change. A scanned code is matched against a barcode index built from this row, and a match
 * stages a quantity. An unmatched code can be looked up as a box code, and that box rule's
 * quantity is staged instead. Tapping the goods card opens a number dialog that stages a typed
 * quantity. Each staged quantity is copied into a queue whose head is the request in flight; on
 * success the amount moves from pick number to picked number, while exception trades hand off to
 * ExceptionBulkPickTaskActivity. Leaving is refused while the row is submitting; otherwise the
 * screen closes and posts the updated row as an event.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.BulkPickTodo;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SubmitBulkPickTaskLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拣货-单个明细拣货（详情）
 */
public class BulkPickSingleProduceBatchActivity extends BaseActivity {

    /**
     * Views are injected by Butter Knife using the numeric resource IDs as they stand; the left
     * layout is also what onPrimaryKeyUp clicks.
     */
    @BindView(2131297257)
    Toolbar mToolbar;
    @BindView(2131296744)
    View mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;
    @BindView(2131297879)
    TextView mTvTitle;

    /**
     * Shows the row; it is rebound after every change of pick number or submit status.
     */
    @BindView(2131296713)
    GoodsCardView mLayoutGoodsCard;
    /**
     * Holds the scanner input; the text is read, cleared and matched when the execute watcher or
     * the editor action fires.
     */
    @BindView(2131296414)
    ExecutableEditText mEtScanCode;

    /**
     * Sends the location inventory change for each queued item; assigned in initServices.
     */
    private TradeRemoteApi bulkPickRepository;
    /**
     * Used both for looking up a box code's rules and for box operation logs whose results are
     * ignored.
     */
    private BoxRuleService boxRuleService;

    /**
     * Comes from the intent and defaults to LOC_SKU_TYPE. It decides in getBalanceNum whether a
     * scan stages the whole balance or one unit size, and in onScanNotFound whether a box lookup
     * is tried.
     */
    private int verifyMode;
    /**
     * 货位箱码模式
     */
    private int locatorBoxMode;
    /**
     * 货主策略
     */
    private StorageOwnerPolicy ownerPolicy;
    /**
     * 拣货单据
     */
    private BulkPickTodo bulkPickTodo;
    /**
     * 拣货详情
     */
    private PickDetail pickDetail;
    /**
     * 库存类型
     *
     * @see LocInvType
     */
    private int locInvType = LocInvType.SKU.key;
    /**
     * 未扫描时是否允许编辑拣货数
     */
    private boolean allowEditWithoutScan;
    /**
     * Read from the storage policy; it is passed to the goods card and, combined with
     * containDefective, to the exception screen.
     */
    private boolean defectiveEnabled;
    /**
     * containDefective and allDefective come from the intent and are only forwarded when the
     * exception screen is started.
     */
    private boolean containDefective;
    private boolean allDefective;

    /**
     * 商品卡片视图
     */
    private GoodsCardRenderer goodsCardPresenter;
    /**
     * 拣货数量输入框
     */
    private SkuNumEditDialog skuNumDialog;
    /**
     * 拣货箱码数量输入框
     */
    private SkuNumEditDialog boxNumDialog;
    /**
     * 条码解析器
     */
    private BarCodeIndex<PickDetail> scanAnalyzer;

    /**
     * 退出页面确认框
     */
    private CustomAlertDialog alertDialog;
    /**
     * 已使用的箱规
     */
    private List<String> usedBoxRuleIds;

    /**
     * 提交任务对列
     */
    private ConcurrentLinkedQueue<PickDetail> submitQueue = new ConcurrentLinkedQueue<>();

    public static void start(Context context, int verifyMode, boolean containDefective, boolean allDefective,
                             BulkPickTodo todo, PickDetail detail, StorageOwnerPolicy policy) {
        Intent intent = new Intent(context, BulkPickSingleProduceBatchActivity.class);
        intent.putExtra("verifyMode", verifyMode);
        intent.putExtra("pickTodo", todo);
        intent.putExtra("detail", detail);
        intent.putExtra("policy", policy);
        intent.putExtra("containDefective", containDefective);
        intent.putExtra("allDefective", allDefective);
        context.startActivity(intent);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return 2131493232;
    }

    /**
     * A missing intent keeps the defaults. locInvType follows the row's own type, so a box row
     * switches the hint, code choice and submitted fields to box values.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            verifyMode = intent.getIntExtra("verifyMode", PickVerifyMode.LOC_SKU_TYPE.key);
            bulkPickTodo = (BulkPickTodo) intent.getSerializableExtra("pickTodo");
            pickDetail = (PickDetail) intent.getSerializableExtra("detail");
            ownerPolicy = (StorageOwnerPolicy) intent.getSerializableExtra("policy");
            containDefective = intent.getBooleanExtra("containDefective", false);
            allDefective = intent.getBooleanExtra("allDefective", false);
            if (pickDetail != null) {
                locInvType = pickDetail.getType();
            }
        }

    }

    /**
     * Must run after initListeners, because refreshView binds through the renderer that
     * initGoodsCardListener creates.
     */
    @Override
    protected void onViewReady() {
        if (bulkPickTodo == null) {
            return;
        }

        UserProfile userProfile = sessionStore.getUserProfile();
        // A missing profile counts as not allowed, so canPick then requires a staged or picked
        // amount for rows that carry a code.
        allowEditWithoutScan = userProfile != null && userProfile.getEnableEditPickNumWithoutScan();

        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        defectiveEnabled = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        // A missing storage policy means defectives are off and the locator box mode defaults to
        // LOC_INV, which disables the box-code fallback in onScanNotFound.
        locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        // The index is built before refreshView because refreshView adds this row to it; the hint
        // depends on locInvType set in initViews.
        initScanAnalyzer();
        updateScanHint();

        refreshView();
    }

    @Override
    protected void initServices() {
        super.initServices();

        this.bulkPickRepository = TradeRepositoryImpl.getInstance();
        this.boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    /**
     * Shows the left back button and the title in the toolbar.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756822);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The goods card renderer is created first, since refreshView and every status update bind
     * through it.
     */
    @Override
    protected void initListeners() {
        initGoodsCardListener();

        // 退出页面确认框
        this.alertDialog = new CustomAlertDialog(this);
        this.alertDialog.setTitleRes(2131755439);
        this.alertDialog.setMessageRes(2131755249);
        this.alertDialog.setPositiveButton(2131755100, this::onExitConfirmed);
        // The exit dialog ignores back and outside touches, so after a task release the confirm
        // button is the only way out.
        this.alertDialog.setCancelable(false);
        this.alertDialog.setCanceledOnTouchOutside(false);

        // 拣货数量输入框
        this.skuNumDialog = new SkuNumEditDialog(this);
        this.skuNumDialog.setShowLocator(true);
        // Both number dialogs end in submitPickNum; only the sku dialog is opened, from a card
        // click.
        this.skuNumDialog.setCallback(this::onSkuNumConfirmed);
        // 拣货箱码数量输入框
        this.boxNumDialog = new SkuNumEditDialog(this);
        this.boxNumDialog.setShowLocator(true);
        this.boxNumDialog.setCallback(this::onBoxNumConfirmed);

        // 扫描条码
        this.mEtScanCode.setExecutableArea(2);
        // The execute watcher and the editor action both call onScanSubmit, which reads and clears
        // the field.
        this.mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onScanSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        this.mEtScanCode.setOnEditorActionListener(this::onEditorAction);
        this.mEtScanCode.requestFocus();
    }

    /**
     * Posts the keyboard hide so it runs after the current touch. It returns false so the touch is
     * not consumed. onScanSubmit also calls it directly.
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(this::requestScanFocus);
        return false;
    }

    /**
     * A new login closes this screen.
     */
    @Override
    protected void onLoginSucceed(LoginResponse profile) {
        finish();
    }

    /**
     * The hardware primary key acts as back, but only while the left layout is visible, enabled
     * and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    /**
     * While the row is submitting, back only shows a toast, so the screen stays open until the
     * in-flight result arrives; otherwise it exits and posts the row.
     */
    @Override
    public void onBackPressed() {
        if (isSubmitting()) {
            FeedbackUtils.showToastRes(this, 2131757230, Toast.LENGTH_SHORT);
            return;
        }
        exitWithResult();
    }

    /**
     * The queue is dropped; enqueueSubmit and dequeueSubmit recreate it if a callback arrives
     * later.
     */
    @Override
    protected void onDestroy() {
        this.submitQueue = null;
        super.onDestroy();
    }

    /**
     * Uses the default thread mode, so finish runs on the posting thread; onExitConfirmed posts
     * this event.
     */
    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    /**
     * Delivered on the main thread because onTaskReleased hides and shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        String taskNo = event.getText();
        onTaskReleased(taskNo);
    }

    /**
     * 初始化解析器
     */
    private void initScanAnalyzer() {
        // The index holds only this row; the owner policy is handed to the builder so owner-level
        // keys can be formed through getKey.
        BarCodeIndex.Builder<PickDetail> indexBuilder = new BarCodeIndex.Builder<>();
        indexBuilder.policy(ownerPolicy);
        indexBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public String getKey(Object object, String tag) {
                // The index key is owner and brand joined with "_", with "-1" for a missing value.
                // A tag of "#" always gives brand "#".
                String ownerId = "-1", brandId = "-1";
                if (object instanceof Sku) {
                    ownerId = ((Sku) object).getOwnerId() != null ? ((Sku) object).getOwnerId() : "-1";
                    brandId = ((Sku) object).getBrandId() != null ? ((Sku) object).getBrandId() : "-1";
                } else if (object instanceof StorageOwnerPolicy) {
                    brandId = "#";
                    ownerId = ((StorageOwnerPolicy) object).getOwnerId() != null ? ((StorageOwnerPolicy) object).getOwnerId() : "-1";
                } else if (object instanceof BarCodeFixedRule) {
                    // For a fixed rule the brand part is the tag itself, so a non-"#" tag like
                    // "B1" with owner "O1" gives "O1_B1".
                    brandId = tag;
                    ownerId = ((BarCodeFixedRule) object).getOwnerId() != null ? ((BarCodeFixedRule) object).getOwnerId() : "-1";
                }
                // Worked case: a Sku with owner "O1" and no brand, tag null, gives "O1_-1"; a
                // StorageOwnerPolicy for owner "O1" gives "O1_#".
                return StringUtils.joinNonEmpty("_", ownerId, tag == null || !tag.equals("#") ? brandId : "#");
            }

            // The suffix identifies the row: its box rule ID for a box row, its SKU ID otherwise.
            @Override
            public String getSuffix(PickDetail object) {
                if (object.getType() == LocInvType.BOX.key) {
                    return object.getBoxRuleId();
                }
                return object.getSkuId();
            }

            // A box row is indexed only by its box code, in the high bucket. A SKU row puts each
            // unit barcode in the high bucket and the total barcode list in the low one. A SKU row
            // without units gets an empty high list.
            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail pickDetail) {
                Map<String, List<String>> indexKeys = new HashMap<>();
                if (pickDetail.getType() == LocInvType.BOX.key) {
                    // 箱码
                    List<String> barCodes = new ArrayList<>();
                    barCodes.add(pickDetail.getBoxCode());
                    indexKeys.put("barcode_priority_high", barCodes);
                } else {
                    List<SkuFractUnit> skuFractUnitList = pickDetail.getSkuFractUnitList();
                    // 商品条码
                    List<String> barCodeList = pickDetail.getTotalBarCodeList();

                    // 单位条码
                    List<String> multiSkuBarCodeList = new ArrayList<>();
                    if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
                        for (SkuFractUnit fractUnit : skuFractUnitList) {
                            multiSkuBarCodeList.add(fractUnit.getBarCode());
                        }
                    }
                    indexKeys.put("barcode_priority_high", multiSkuBarCodeList);
                    indexKeys.put("barcode_priority_low", barCodeList);

                }

                return indexKeys;
            }
        });

        // Single and multiple matches both go to handleScanMatch with just the barcode; the
        // matched items are not used because the index holds only this row.
        indexBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail item, String barCode) {
                handleScanMatch(barCode);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> items, String barCode) {
                handleScanMatch(barCode);
            }

            @Override
            public void onNotFound(String barCode) {
                onScanNotFound(barCode);
            }
        });

        // Codes match regardless of letter case.
        indexBuilder.ignoreCase(true);
        this.scanAnalyzer = indexBuilder.build();
    }

    /**
     * 根据拣货型号更新扫码提示
     */
    private void updateScanHint() {
        // Box rows get the box-code hint and all other rows the barcode hint.
        this.mEtScanCode.setHint(LocInvType.BOX.key == locInvType ? 2131755517 : 2131755510);
    }

    /**
     * 刷新数据
     */
    private void refreshView() {
        // With no row there is nothing to index or show. Otherwise the row is added to the index
        // (only if one was built) and bound with the full argument set, including the defective
        // flag.
        if (pickDetail == null) {
            return;
        }
        if (scanAnalyzer != null) {
            // 新增解析项
            scanAnalyzer.add(pickDetail);
        }
        // 显示商品卡片
        goodsCardPresenter.bind(mLayoutGoodsCard, pickDetail, false, false, defectiveEnabled);
    }

    /**
     * 初始化商品卡片监听器
     */
    private void initGoodsCardListener() {
        // Only click and delete actions do anything; select, long click and edit are empty.
        goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {

            @Override
            public void onSkuClick(View itemView, Sku sku) {
                // A click opens the number dialog only when canPick allows editing.
                if (pickDetail == null || !canPick()) {
                    return;
                }

                // 弹出输入框
                int balanceNum = NumberUtil.toInt(pickDetail.getRealBalanceNum());
                // The dialog is shown only while something remains. It is limited to 0 through the
                // balance and prefilled with the current pick number; a balance of "7" allows 0 to
                // 7.
                if (balanceNum > 0) {
                    skuNumDialog.setLimit(0, balanceNum, BulkPickSingleProduceBatchActivity.this.getString(2131757325) + pickDetail.getRealBalanceNum());
                    skuNumDialog.showSku(pickDetail.getLocatorCode(), pickDetail.getPickNum(), pickDetail);
                }
            }

            @Override
            public void onSkuDelete(View itemView, Sku sku) {
                if (pickDetail == null) {
                    return;
                }
                // The delete action opens a detail view: the box rule screen for box rows (box
                // type defaults to UNIQUE), or the picture view with the locator and remaining
                // balance.
                if (LocInvType.BOX.key == pickDetail.getType()) {
                    BoxRuleDetailActivity.start(BulkPickSingleProduceBatchActivity.this,
                            pickDetail.getBoxType() != null ? pickDetail.getBoxType() : BoxType.UNIQUE.key,
                            pickDetail.getBoxRuleId(), pickDetail.getBoxCode(), pickDetail.getBoxSpec(),
                            pickDetail.getSkuTypeNum(), pickDetail.getSkuNum(), pickDetail.getBoxTime(),
                            pickDetail.getBoxer());
                } else {
                    PictureViewExtData pictureViewExtData = new PictureViewExtData();
                    pictureViewExtData.setLocatorCode(pickDetail.getLocatorCode());
                    pictureViewExtData.setSkuNum(pickDetail.getRealBalanceNum());
                    PictureViewWithFastJumpActivity.start(BulkPickSingleProduceBatchActivity.this, pickDetail, pictureViewExtData);
                }
            }

            @Override
            public void onSkuSelect(View itemView, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View itemView, Sku sku) {
            }

            @Override
            public void onSkuEdit(View itemView, Sku sku) {
            }
        });
    }

    /**
     * 拣货完成
     */
    private boolean isAllPicked() {
        // Total and picked are compared as strings, so "10" and "10" count as done;
        // updateSubmitStatus checks this after every status change.
        return pickDetail != null && pickDetail.getTotalNum().equals(pickDetail.getPickedNum());
    }

    /**
     * 单据明细是否正在提交
     */
    private boolean isSubmitting() {
        return pickDetail != null && pickDetail.isSubmitting();
    }

    /**
     * 是否可编辑拣货数量
     */
    private boolean canPick() {
        // Editing is locked while a submit is in flight.
        if (pickDetail.isSubmitting()) {
            return false;
        }
        // 允许未扫描时编辑
        if (allowEditWithoutScan) {
            // When the profile allows editing without a scan, no further check applies.
            return true;
        }
        // 有条码或箱码时，需已有拣货数才可编辑
        if ((LocInvType.SKU.key == pickDetail.getType() && StringUtils.isNotEmpty(pickDetail.getBarCode()))
                || (LocInvType.BOX.key == pickDetail.getType() && StringUtils.isNotEmpty(pickDetail.getBoxCode()))) {
            // A row with a barcode or box code needs a scan first. For example, pick "0" and
            // picked "0" returns false; after a scan stages 3 it returns true. Rows without a code
            // are always editable.
            return NumberUtil.toInt(pickDetail.getPickNum()) + NumberUtil.toInt(pickDetail.getPickedNum()) > 0;
        }
        return true;
    }

    /**
     * 隐藏扫码框软键盘
     */
    private void requestScanFocus() {
        hideSoftInputFrom(this.mEtScanCode);
    }

    /**
     * 退出页面-确认
     */
    private void onExitConfirmed(View view) {
        // Closes this screen and posts FinishPickEvent so other subscribers can close as well.
        alertDialog.dismiss();

        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * 拣货数-确认
     */
    private void onSkuNumConfirmed(String locatorName, String num, BaseModel baseModel) {
        // The typed number replaces the staged pick number through submitPickNum.
        skuNumDialog.dismiss();
        submitPickNum(num);
    }

    /**
     * 拣货箱码数-确认
     */
    private void onBoxNumConfirmed(String locatorName, String num, BaseModel baseModel) {
        boxNumDialog.dismiss();

        if (pickDetail == null) {
            return;
        }
        submitPickNum(num);
    }

    /**
     * 提交
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs on IME done or on Enter key up. It returns true in every case, so Enter key down is
        // consumed too and one press runs one submit.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onScanSubmit();
        }

        return true;
    }

    /**
     * 获取扫码对应的拣货数量
     */
    private String getBalanceNum(String barCode) {
        // With no row the result is "0".
        if (pickDetail == null) {
            return String.valueOf(0);
        }
        // The type modes stage the whole remaining balance at once. Other modes stage the unit
        // size of the scanned barcode; for example, a unit barcode of size 6 stages 6 even when
        // the balance is 10.
        if (PickVerifyMode.LOC_SKU_TYPE.key == verifyMode || PickVerifyMode.SKU_TYPE.key == verifyMode) {
            return pickDetail.getRealBalanceNum();
        }
        return BarCodeIndex.getSkuUnitSize(barCode, pickDetail);
    }

    /**
     * 扫码匹配
     */
    private void handleScanMatch(String barCode) {
        // If the staged pick number already equals the balance string, the scan is refused with
        // the SKU-code or box-code message, depending on locInvType.
        if (!pickDetail.getPickNum().equals(pickDetail.getRealBalanceNum())) {
            String unitSize = BarCodeIndex.getSkuUnitSize(barCode, pickDetail);
            // A unit larger than what remains is refused; for example, balance 10 with unit size
            // 12 gives an error sound and no submit.
            if (NumberUtil.toInt(pickDetail.getRealBalanceNum()) < NumberUtil.toInt(unitSize)) {
                FeedbackUtils.showToastMessage(this, this.getString(2131757330), Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(BulkPickSingleProduceBatchActivity.this, FeedbackUtils.SOUND_ERROR);
            } else {
                submitPickNum(getBalanceNum(barCode));
            }
        } else {
            FeedbackUtils.showToastMessage(this, LocInvType.SKU.key == locInvType
                    ? this.getString(2131757329, pickDetail.getSkuCode())
                    : this.getString(2131757322, pickDetail.getBoxCode()), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(BulkPickSingleProduceBatchActivity.this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * 无匹配条码
     */
    private void onScanNotFound(String barCode) {
        // The SKU_NUM and LOC_SKU_NUM modes under the STORAGE_INV box mode treat an unknown code
        // as a box code and ask the server for its rule; every other case gives the not-found
        // message and an error sound.
        if ((PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) &&
                locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            // 箱码解析
            queryBoxRule(barCode);
        } else {
            FeedbackUtils.showToastRes(BulkPickSingleProduceBatchActivity.this,
                    LocInvType.SKU.key == this.locInvType ? 2131757408 : 2131756919, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(BulkPickSingleProduceBatchActivity.this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * 扫码-提交
     */
    private void onScanSubmit() {
        // 获取扫描枪内容
        String barCode = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        // The field is cleared before matching, so the next scan starts empty even when this one
        // fails.
        mEtScanCode.setText(null);
        // 失去焦点
        hideKeyboard(mEtScanCode);

        // A blank code, or an index that was never built, is ignored.
        if (!StringUtils.isNotEmpty(barCode) || scanAnalyzer == null) {
            return;
        }
        scanAnalyzer.match(barCode);
    }

    /**
     * 更新单独拣货
     *
     * @param pickNum 拣货数量
     */
    private void submitPickNum(String pickNum) {
        // Nothing is staged while a submit is in flight, so a second scan cannot overwrite the
        // number being sent.
        if (pickDetail == null || pickDetail.isSubmitting()) {
            return;
        }

        int num = NumberUtil.toInt(pickNum);

        // The number is written and shown before the checks below, so a zero, or a number that
        // cannot be sent, still appears on the card.
        pickDetail.setPickNum(pickNum);
        refreshGoodsCard();

        boolean enableProduceBatch = pickDetail.getEnableProduceBatchSn();
        int inventoryProperty = pickDetail.getInventoryProperty();
        String produceBatchId = pickDetail.getProduceBatchId();
        String skuOrBoxRuleId = null;
        String skuOrBoxCode = null;
        if (LocInvType.SKU.key == locInvType) {
            skuOrBoxRuleId = pickDetail.getSkuId();
            skuOrBoxCode = pickDetail.getSkuCode();
        } else if (LocInvType.BOX.key == locInvType) {
            skuOrBoxRuleId = pickDetail.getBoxRuleId();
            skuOrBoxCode = pickDetail.getBoxCode();
        }
        // A request is queued only when the row has an ID and code for its type, the number is
        // above zero and something remains; for example, num 0 or balance 0 stages the number but
        // sends nothing.
        if (!StringUtils.isEmpty(skuOrBoxRuleId) && !StringUtils.isEmpty(skuOrBoxCode) && num > 0
                && NumberUtil.toInt(pickDetail.getRealBalanceNum()) > 0) {
            enqueueSubmit(pickDetail.getLocatorId(), pickDetail.getLocatorCode(), skuOrBoxRuleId, skuOrBoxCode,
                    enableProduceBatch, inventoryProperty, produceBatchId, pickNum, locInvType);
        }
    }

    /**
     * 推入提交对列并提交
     */
    private void enqueueSubmit(String locatorId, String locatorCode, String skuOrRuleId, String bCode,
                               boolean enableProduceBatchSn, int inventoryProperty, String produceBatchId,
                               String pickNum, int locInvType) {

        // A snapshot is queued so the request keeps these values while the displayed row changes.
        // Only the locator, ID and code, batch, inventory property, pick number and type are
        // copied.
        PickDetail insertItem = new PickDetail();
        insertItem.setLocatorId(locatorId);
        insertItem.setLocatorCode(locatorCode);
        if (LocInvType.SKU.key == locInvType) {
            insertItem.setSkuId(skuOrRuleId);
            insertItem.setSkuCode(bCode);
        } else if (LocInvType.BOX.key == locInvType) {
            insertItem.setBoxRuleId(skuOrRuleId);
            insertItem.setBoxCode(bCode);
        }
        insertItem.setEnableProduceBatchSn(enableProduceBatchSn);
        insertItem.setProduceBatchId(produceBatchId);
        insertItem.setInventoryProperty(inventoryProperty);
        insertItem.setPickNum(pickNum);
        insertItem.setType(locInvType);
        // 更新明细提交状态
        updateSubmitStatus(insertItem, SubmitStatus.PROCESSING.key);

        // The queue head is the request in flight. With an empty queue the item is sent at once;
        // otherwise it waits until dequeueSubmit removes the head after that response.
        if (submitQueue == null) {
            submitQueue = new ConcurrentLinkedQueue<>();
        }
        if (submitQueue.isEmpty()) {
            submitQueue.add(insertItem);
            submitNext(insertItem);
        } else {
            submitQueue.add(insertItem);
        }
    }

    /**
     * 从对列取出
     */
    private void dequeueSubmit() {
        // The head removed here is the item whose response just arrived; the next waiting item, if
        // any, is sent.
        if (submitQueue == null) {
            submitQueue = new ConcurrentLinkedQueue<>();
        }
        if (!submitQueue.isEmpty()) {
            submitQueue.remove();
        }
        if (!submitQueue.isEmpty()) {
            submitNext(submitQueue.peek());
        }
    }

    /**
     * 箱码拣货日志
     */
    private void logBoxRuleCommit(String boxRuleId) {
        boxRuleService.operateLocatorBox(boxRuleId, LocatorBoxModuleType.STOCK_OUT.value, TradeCommitLog.PDA_BULK_PICK.viewName,
                bulkPickTodo.getTaskNo(), true, new ResponseCallback<BaseResponse>(BulkPickSingleProduceBatchActivity.this) {
                    @Override
                    public void onError(int code, String error) {
                        // 忽略
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // 忽略
                    }
                });
    }

    /**
     * 提交拣货库存变更
     */
    private void submitNext(final PickDetail pickDetail) {
        if (pickDetail == null) {
            return;
        }

        String todoId = bulkPickTodo != null ? bulkPickTodo.getTaskId() : null;
        int locInvType = pickDetail.getType();
        String skuOrBoxRuleId = LocInvType.BOX.key == locInvType ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
        boolean enableProduceBatchSn = pickDetail.getEnableProduceBatchSn();
        String produceBatchId = pickDetail.getProduceBatchId();
        String pickNum = pickDetail.getPickNum();
        String locatorId = pickDetail.getLocatorId();
        String inventoryProperty = String.valueOf(pickDetail.getInventoryProperty());

        // The callbacks receive the queued snapshot, not the displayed row, so accumulatePicked
        // subtracts the amount that was actually sent.
        bulkPickRepository.submitBulkPickTaskLocInvChange(todoId, locInvType, skuOrBoxRuleId,
                enableProduceBatchSn, produceBatchId, pickNum, locatorId, inventoryProperty,
                new ResponseCallback<SubmitBulkPickTaskLocInvChangeResponse>(BulkPickSingleProduceBatchActivity.this) {
                    @Override
                    public void onError(int code, String error) {
                        onSubmitFailed(pickDetail, error);
                    }

                    @Override
                    public void onSuccess(SubmitBulkPickTaskLocInvChangeResponse response) {
                        onSubmitSucceeded(pickDetail, response.getExceptionTradeList());
                    }
                });
    }

    /**
     * 提交失败
     */
    private void onSubmitFailed(PickDetail pickDetail, String message) {
        // The server message is shown when present, otherwise a default message.
        FeedbackUtils.showToastMessage(BulkPickSingleProduceBatchActivity.this,
                StringUtils.isNotEmpty(message) ? message : getString(2131757331),
                Toast.LENGTH_SHORT);

        // The staged pick number stays on the row after a failure; only the status is cleared and
        // the queue moves on.
        updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
        // 出列处理下一个
        dequeueSubmit();
    }

    /**
     * 提交成功
     */
    private void onSubmitSucceeded(PickDetail pickDetail, List<ExceptionTrade> exceptionTrades) {

        // When an exception task screen already exists, this returns before any status update or
        // dequeue.
        if (AppManager.getInstance().findActivity(ExceptionBulkPickTaskActivity.class) != null) {
            // 已经到异常任务了，跳转过
            return;
        }

        // With exceptions, the amount is not added to picked. The first exception opens the
        // exception screen, which gets defectiveEnabled && containDefective and !allDefective, and
        // this screen closes.
        if (exceptionTrades != null && exceptionTrades.size() > 0) {

            // 已经提交成功
            updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
            FeedbackUtils.notifyResult(BulkPickSingleProduceBatchActivity.this, FeedbackUtils.SOUND_SCAN);
            dequeueSubmit();
            ExceptionBulkPickTaskActivity.start(this, exceptionTrades.get(0),
                    defectiveEnabled && containDefective, !allDefective);
            finish();
        } else {
            // 无异常，累加拣货数
            accumulatePicked(pickDetail);
            updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
            // 出列处理下一个
            dequeueSubmit();
        }

    }

    /**
     * 退出页面并发送刷新
     */
    private void exitWithResult() {
        // Finishes, then posts the current row so whoever listens can refresh with its pick and
        // picked numbers.
        finish();
        EventBus.getDefault().post(new SubmitPickSingleProduceBatchEvent(this.pickDetail));
    }

    /**
     * 累加拣货量
     */
    private void accumulatePicked(PickDetail recPickDetail) {

        // Moves the sent amount from pick to picked. For example, pick "5", picked "3" and sent
        // "5" becomes pick "0", picked "8"; a later scan that stages a new number overwrites pick.
        if (recPickDetail == null) {
            return;
        }

        synchronized (this) {
            int recPickNum = NumberUtil.toInt(recPickDetail.getPickNum());
            int pickNum = NumberUtil.toInt(this.pickDetail.getPickNum());
            int pickedNum = NumberUtil.toInt(this.pickDetail.getPickedNum());
            this.pickDetail.setPickNum(String.valueOf(pickNum - recPickNum));
            this.pickDetail.setPickedNum(String.valueOf(pickedNum + recPickNum));
        }
        // 刷新数据
        refreshGoodsCard();
    }

    /**
     * Uses the short bind form, without the flags that refreshView passes.
     */
    private void refreshGoodsCard() {
        goodsCardPresenter.bind(mLayoutGoodsCard, this.pickDetail);
    }

    /**
     * 更新提交状态
     */
    private void updateSubmitStatus(PickDetail pickDetail, int SubmitStatus) {
        // The int parameter shadows the SubmitStatus type inside this method. The status is always
        // set on the displayed row; the passed item is only checked for null.
        if (pickDetail == null) {
            return;
        }

        this.pickDetail.setSubmitStatus(SubmitStatus);

        goodsCardPresenter.bind(mLayoutGoodsCard, this.pickDetail);

        // Once total equals picked, the screen tries to exit through onBackPressed, which still
        // refuses while isSubmitting is true.
        if (isAllPicked()) {
            onBackPressed();
        }
    }

    /**
     * 箱规是否已使用
     *
     * @param barBoxRuleCode 箱规ID
     */
    private boolean isRuleUsed(String barBoxRuleCode) {
        // An empty ID is turned into null before the lookup.
        String ruleId = StringUtils.isNotEmpty(barBoxRuleCode) ? barBoxRuleCode : null;
        return usedBoxRuleIds != null && usedBoxRuleIds.contains(ruleId);
    }

    /**
     * boxCode是否多规则
     */
    private boolean hasMultipleRules(List<BoxRuleDetail> boxRuleDetails) {
        // A null list counts as a single rule; the caller rejects null and empty lists first.
        if (boxRuleDetails == null) {
            return false;
        }
        return boxRuleDetails.size() > 1;
    }

    /**
     * boxCode查询对应箱规
     *
     * @param boxCode 箱码
     */
    private void queryBoxRule(String boxCode) {
        // Loading is shown here; both the failure and the loaded path dismiss it.
        showLoading();
        boxRuleService.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int code, String error) {
                onBoxRuleFailed(error);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxRuleLoaded(response.getDetailList());
            }
        });

    }

    private void onBoxRuleFailed(String error) {
        dismissLoading();
        FeedbackUtils.showToastMessage(BulkPickSingleProduceBatchActivity.this, StringUtils.isNotEmpty(error) ? error : getString(2131757412), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(BulkPickSingleProduceBatchActivity.this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 箱码查询结果
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> detailList) {
        // The checks run in order: empty result, several rules, rule already used, other SKU, too
        // large, then submit in progress. Only a result that passes all of them is logged and
        // staged.
        dismissLoading();
        if (detailList == null || detailList.size() == 0) {
            onBoxRuleFailed(null);
            return;
        }

        if (hasMultipleRules(detailList)) {
            FeedbackUtils.showToastRes(this, 2131757644, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        BoxRuleDetail boxRuleDetail = detailList.get(0);
        String boxRuleId = boxRuleDetail.getRuleId();
        // Each box rule can be picked once per screen.
        if (isRuleUsed(StringUtils.isNotEmpty(boxRuleId) ? boxRuleId : null)) {
            FeedbackUtils.showToastRes(this, 2131757637, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 判断商品是否相同
        if (!pickDetail.getSkuId().equalsIgnoreCase(boxRuleDetail.getSkuId())) {
            // A box holding another SKU fails like an empty result, with the default message.
            onBoxRuleFailed(null);
            return;
        }

        // 拣货箱数量超过单据明细剩余数量，不能拣货
        if (NumberUtil.toInt(boxRuleDetail.getNum()) > NumberUtil.toInt(pickDetail.getRealBalanceNum())) {
            // A box larger than the remaining balance is refused; for example, a box of 12 against
            // a balance of 10.
            FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        if (isSubmitting()) {
            FeedbackUtils.showToastRes(this, 2131757230, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 箱码拣货日志
        logBoxRuleCommit(boxRuleDetail.getRuleId());

        // 记录箱码
        if (usedBoxRuleIds == null) {
            // The rule ID is recorded before submitting, so a rescan of the same box is refused
            // for the life of the screen, whatever the submit result.
            usedBoxRuleIds = new ArrayList<>();
        }
        usedBoxRuleIds.add(boxRuleDetail.getRuleId());

        // 提交
        submitPickNum(boxRuleDetail.getNum());
    }

    /**
     * 任务被释放
     *
     * @param taskNo 任务号
     */
    private void onTaskReleased(String taskNo) {
        // Only a release of this screen's own task number, compared ignoring case, is handled; an
        // empty number on either side is ignored.
        if (bulkPickTodo == null || StringUtils.isEmpty(bulkPickTodo.getTaskNo())
                || StringUtils.isEmpty(taskNo) || !taskNo.equalsIgnoreCase(bulkPickTodo.getTaskNo())) {
            return;
        }

        // The number dialog is hidden so that only the exit dialog, which cannot be dismissed, is
        // left on screen.
        if (skuNumDialog != null && skuNumDialog.isShowing()) {
            skuNumDialog.hide();
        }
        FeedbackUtils.notifyResult(BulkPickSingleProduceBatchActivity.this, FeedbackUtils.SOUND_ERROR);
        this.alertDialog.show();
    }
}
