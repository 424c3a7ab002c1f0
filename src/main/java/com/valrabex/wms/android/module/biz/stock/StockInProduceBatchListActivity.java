/*
 * Displays one inbound SKU detail with its production batches and lets the user add batches, scan
 * barcodes into the selected batch, edit a batch count or open the locator editor. The static
 * start methods put flags and the detail into intent extras, and they post the batch list and
 * locator map as a sticky StockInProduceBatchGroup that onSendStockInDataEvent picks up. initData
 * reads the extras, and onViewReady then fills the views and builds the batch-to-locator map. Each
 * count change keeps the SKU stock number equal to the sum of the batch counts. When not a draft,
 * going back posts the detail, batches and locator map in a StockInProduceBatchDetail.
 */
package com.valrabex.wms.android.module.biz.stock;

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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.SubmitProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ToggleStockInProduceBatchSelectedEvent;
import com.valrabex.wms.android.event.stockin.EditMultiStockInLocatorEvent;
import com.valrabex.wms.android.event.stockin.EditStockInProduceBatchSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchGroup;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.event.stockin.DeleteStockInProduceBatchEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputProduceBatchActivity;
import com.valrabex.wms.android.util.BarCodeRules;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import android.widget.Toast;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 页面:
 * 入库单存在的生产批次列表Activity
 */
public class StockInProduceBatchListActivity extends BaseActivity {

    /**
     * 是否允许超收
     */
    private boolean enableExcess = false;

    /**
     * 是否校验超收
     */
    private boolean checkExcess;

    /**
     * 超收百分比
     */
    private double excessPercent;

    /**
     * 是否启用保留
     */
    private boolean enableKeep = false;

    /**
     * 启用扫描sn
     */
    private boolean scanSnEnabled = false;

    /**
     * 是否可编辑
     */
    private boolean enableEdit = true;

    /**
     * 是否质检入库
     */
    private boolean examineIn;

    /**
     * 原入库明细单据
     */
    private StockInDetail stockInDetail;

    /**
     * 实时生产批次集合
     */
    private List<StockInProduceBatch> produceBatchList;

    /**
     * 实时记录储位入库的商品信息集合
     */
    private Map<String, List<StockInDetail>> locatorDetailMap;
    /**
     * 实时记录生产批次入库的商品储位信息集合
     */
    private Map<String, Map<String, List<StockInDetail>>> batchLocatorMap;

    /**
     * 是否草稿修改
     */
    private boolean isDraft = false;

    /**
     * SKU图片选项
     */
    private ImageLoader.BorderTransformation skuImageOptions;

    /**
     * 数量编辑Dialog
     */
    private SkuNumEditDialog skuNumEditDialog;

    /**
     * 入库单数据
     */
    private StockInApply stockInApply;

    /**
     * 货主规则
     */
    private StorageOwnerPolicy ownerPolicy;

    //Bind Views

    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.layout_bar_code)
    View mLayoutBarCode;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_bar_code)
    TextView mTvBarCode;
    @BindView(R.id.iv_sku)
    ImageView mIvSku;
    @BindView(R.id.tv_sku_code)
    TextView mTvSkuCode;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_sku_value)
    TextView mTvSkuValue;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_received_num)
    TextView mTvReceivedNum;
    @BindView(R.id.tv_balance_num)
    TextView mTvBalanceNum;
    @BindView(R.id.tv_stock_num)
    TextView mTvStockNum;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.et_bar_code)
    ExecutableEditText mEtBarCode;
    /**
     * The adapter set on this list keeps the selected batch, and scanning and manual edits read it
     * back through getSelectedBatch.
     */
    @BindView(R.id.rv_produce_batch_list)
    RecyclerView mRvProduceBatchList;

    /**
     * 生产批次适配器
     **/
    private StockInProduceBatchAdapter produceBatchAdapter;

    /**
     * 刷新布局显示状态
     */
    private void refreshLayoutState() {
        // The add button is hidden in draft mode, and in examine-in mode only when editing is off.
        // An editable examine-in screen keeps it, and add() then opens batch input.
        mLayoutRight.setVisibility((
                isDraft
                        || (examineIn && !enableEdit))
                ? View.GONE
                : View.VISIBLE
        );
        // The scan area is shown only when the screen is editable and not a draft, so scanBarCode
        // is reached only in that state.
        mLayoutBarCode.setVisibility(isDraft || !enableEdit
                ? View.GONE
                : View.VISIBLE
        );
        // In draft mode the adapter is read-only, and whether rows can be selected follows
        // enableEdit.
        produceBatchAdapter.setReadOnly(isDraft);
        produceBatchAdapter.setAllSelectable(enableEdit);
    }

    /**
     * 修改"实收数"和"差异数"
     */
    private void refreshQuantityViews() {
        // Repeats the quantity part of refreshSkuInfo without touching the picture, names or unit,
        // and runs after every count change. Received "8" with stock "3" shows "8+3", and stock
        // "0" shows just "8".
        mTvTotalNum.setText(stockInDetail.getTotalNum());
        String drawBackNum = stockInDetail.getReceivedNum();
        if (Integer.parseInt(stockInDetail.getStockNum()) != 0) {
            drawBackNum = drawBackNum + "+" + stockInDetail.getStockNum();
        }
        mTvReceivedNum.setText(drawBackNum);

        // A negative balance is shown as zero, so balance "-2" displays "0".
        int balance = Math.max(Integer.parseInt(stockInDetail.getBalanceNum()), 0);
        int realBalance = Integer.parseInt(stockInDetail.getRealBalanceNum());
        int stockNum = Integer.parseInt(stockInDetail.getStockNum());
        int totalNum = Integer.parseInt(stockInDetail.getTotalNum());

        // Compound assignment casts the double sum back to int and drops the fraction. With
        // realBalance 5, excessPercent 10 and totalNum 25 the sum is 7.5, which is stored as 7.
        if (checkExcess) {
            realBalance += excessPercent * totalNum / 100;
        }

        mTvBalanceNum.setText(String.valueOf(balance));
        mTvStockNum.setText(stockInDetail.getStockNum());
        // A differing SKU takes the colorDmg color before anything else. Otherwise a stock above
        // the possibly widened real balance uses colorErr, so stock 8 against 7 is colorErr while
        // 7 against 7 stays colorMortar.
        mTvStockNum.setTextColor(stockInDetail.getIsDiffSku()
                ? getResources().getColor(R.color.colorDmg)
                : (stockNum > realBalance
                ? getResources().getColor(R.color.colorErr)
                : getResources().getColor(R.color.colorMortar))
        );
    }

    /**
     * 生产批次录入
     */
    private void openProduceBatchInput() {
        // The input screen gets null when there are no batches and otherwise a new ArrayList
        // holding the same batch objects, not the live field.
        List<ProduceBatch> existingBatches = null;
        if (produceBatchList != null && produceBatchList.size() > 0) {
            existingBatches = new ArrayList<>(produceBatchList);
        }
        // The detail's current produce date, expire date and batch number are passed as the
        // starting values for the new batch.
        InputProduceBatchActivity.launch(StockInProduceBatchListActivity.this,
                null,
                false,
                stockInDetail,
                stockInDetail.getProduceDate(),
                stockInDetail.getExpireDate(),
                stockInDetail.getProduceBatchNo(),
                null,
                existingBatches
        );
    }

    /**
     * 获取条码
     *
     * @param totalBarCodeList 条码集合
     */
    private List<String> normalizeBarCodes(List<String> totalBarCodeList, StorageOwnerPolicy ownerPolicy) {
        // Returns null for null or empty input rather than an empty list. The LinkedHashSet drops
        // codes that normalize to the same value and keeps the order in which they were first
        // seen.
        List<String> result = null;
        if (totalBarCodeList != null && totalBarCodeList.size() > 0) {
            Set<String> barCodes = new LinkedHashSet<>();
            for (String barCode : totalBarCodeList) {
                barCodes.add(BarCodeRules.normalizeBarCode(barCode, ownerPolicy));
            }
            result = new ArrayList<>(barCodes);
        }
        return result;
    }

    //启动方法

    /**
     * 启动入库生产批次页面, 设置是否可超收
     *
     * @param context      上下文
     * @param draft        是否草稿
     * @param excess       是否可超收
     * @param checkExcess  是否校验超收
     * @param excessPercent 超收百分比
     * @param keep         是否启用保留
     * @param editable     是否可操作
     * @param ownerPolicy  货主规则
     * @param detail       入库商品明细
     * @param batchList    生产批次列表
     */
    public static void startWithExcess(Context context,
                                       boolean draft,
                                       boolean excess,
                                       boolean checkExcess,
                                       double excessPercent,
                                       boolean keep,
                                       boolean editable,
                                       StorageOwnerPolicy ownerPolicy,
                                       StockInDetail detail,
                                       StockInApply stockInApply,
                                       List<StockInProduceBatch> batchList,
                                       Map<String, List<StockInDetail>> locatorDetailList) {
        // The check flag goes under the key "enableCheckExcess", and initData reads that key into
        // checkExcess.
        Intent intent = new Intent(context, StockInProduceBatchListActivity.class);
        intent.putExtra("isDraft", draft);
        intent.putExtra("enableExcess", excess);
        intent.putExtra("enableCheckExcess", checkExcess);
        intent.putExtra("excessPercent", excessPercent);
        intent.putExtra("enableKeep", keep);
        intent.putExtra("enableEdit", editable);
        intent.putExtra("ownerPolicy", ownerPolicy);
        intent.putExtra("detail", detail);
        intent.putExtra("stockInApply", stockInApply);
        context.startActivity(intent);
        // The batches and locator map travel as a sticky event instead of extras. Because the
        // event is sticky, the activity can still receive it when it subscribes after this post.
        EventBus.getDefault().postSticky(new StockInProduceBatchGroup(batchList, locatorDetailList));
    }

    /**
     * 启动入库生产批次页面, 设置是否可超收
     *
     * @param context     上下文
     * @param draft       是否草稿
     * @param excess      是否可超收
     * @param keep        是否启用保留
     * @param editable    是否可操作
     * @param ownerPolicy 货主规则
     * @param detail      入库商品明细
     * @param batchList   生产批次列表
     */
    public static void startWithoutExcess(Context context,
                                          boolean draft,
                                          boolean excess,
                                          boolean keep,
                                          boolean editable,
                                          StorageOwnerPolicy ownerPolicy,
                                          StockInDetail detail,
                                          StockInApply stockInApply,
                                          List<StockInProduceBatch> batchList,
                                          Map<String, List<StockInDetail>> locatorDetailList) {
        // Passes checkExcess false and a percent of 0, so the stock color is always judged against
        // the unwidened real balance.
        startWithExcess(context,
                draft,
                excess,
                false,
                0,
                keep,
                editable,
                ownerPolicy,
                detail,
                stockInApply,
                batchList,
                locatorDetailList
        );
    }

    /**
     * 启动入库生产批次页面, 从质检提交
     *
     * @param context     上下文
     * @param draft       是否草稿
     * @param excess      是否可超收
     * @param keep        是否启用保留
     * @param editable    是否可操作
     * @param examineIn   是否为质检入库
     * @param ownerPolicy 货主规则
     * @param detail      入库商品明细
     * @param batchList   生产批次列表
     */
    public static void startForExamine(Context context,
                                       boolean draft,
                                       boolean excess,
                                       boolean keep,
                                       boolean editable,
                                       boolean examineIn,
                                       StorageOwnerPolicy ownerPolicy,
                                       StockInDetail detail,
                                       List<StockInProduceBatch> batchList) {
        // No check flag, percent or stockInApply extra is set, so initData reads false, 0 and null
        // for them, and the sticky group carries no locator map.
        Intent intent = new Intent(context, StockInProduceBatchListActivity.class);
        intent.putExtra("isDraft", draft);
        intent.putExtra("enableExcess", excess);
        intent.putExtra("enableKeep", keep);
        intent.putExtra("enableEdit", editable);
        intent.putExtra("examineIn", examineIn);
        intent.putExtra("ownerPolicy", ownerPolicy);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new StockInProduceBatchGroup(batchList, null));
    }

    /**
     * 刷新生产批次-商品储位映射数组数据
     */
    private void buildLocatorBatchMap() {
        // The map is created even when there is nothing to group, so openMoveOnEditor can look up
        // a batch without a null map.
        if (batchLocatorMap == null) {
            batchLocatorMap = new HashMap<>();
        }
        if (locatorDetailMap == null || locatorDetailMap.size() <= 0) return;

        // The first pass stamps each stored detail with its map key as its locator id. This
        // changes the detail objects held in locatorDetailMap, not copies.
        List<StockInDetail> list = new ArrayList<>();
        List<String> locatorIdList = new ArrayList<>(locatorDetailMap.keySet());
        for (String locatorId : locatorIdList) {
            List<StockInDetail> details = locatorDetailMap.get(locatorId);
            if (details == null || details.size() <= 0) continue;
            //设置内部商品详情储位ID
            for (StockInDetail detail : details) {
                detail.setLocatorId(locatorId);
            }
            //装入列表
            list.addAll(details);
        }

        //遍历所有商品详情
        for (StockInDetail detail : list) {
            // Groups details by produce batch number and then by locator id, merging into entries
            // that already exist. Locator A holding B1 and B2 and locator C holding B1 gives
            // {B1:{A,C}, B2:{A}}.
            Map<String, List<StockInDetail>> locatorMap = batchLocatorMap.get(detail.getProduceBatchNo());
            if (locatorMap == null) {
                locatorMap = new HashMap<>();
            }
            List<StockInDetail> details = locatorMap.get(detail.getLocatorId());
            if (details == null) {
                details = new ArrayList<>();
            }
            // contains uses equals, so a detail already under a batch and locator is not added
            // twice when the map is rebuilt.
            if (!details.contains(detail)) {
                details.add(detail);
            }
            // Both puts are needed for newly created inner maps and lists, and putting back
            // existing ones changes nothing.
            locatorMap.put(detail.getLocatorId(), details);
            batchLocatorMap.put(detail.getProduceBatchNo(), locatorMap);
        }
    }

    /**
     * 添加录入后的生产批次
     *
     * @param produceBatchNo 生产批次编号
     */
    private void addSubmittedBatch(String produceDate, String expireDate, String batchId, String produceBatchNo) {
        // A batch from the input screen starts with count "0", so adding it leaves the SKU stock
        // unchanged.
        StockInProduceBatch newBatch = new StockInProduceBatch();
        newBatch.setProduceDate(produceDate);
        newBatch.setExpireDate(expireDate);
        newBatch.setBatchId(batchId);
        newBatch.setBatchNo(produceBatchNo);
        newBatch.setNum(String.valueOf(0));

        boolean isExist = false;
        if (produceBatchList == null) {
            produceBatchList = new ArrayList<>();
        }
        if (produceBatchList.size() > 0) {
            // The batch number is matched ignoring case against existing batches. On a match the
            // existing object is reused, keeping its count, and selection then points at the
            // object held in the list. The loop does not break, so if several match, the last one
            // wins.
            for (StockInProduceBatch batch : produceBatchList) {
                if (batch.getBatchNo().equalsIgnoreCase(newBatch.getBatchNo())) {
                    isExist = true;
                    newBatch = batch;
                }
            }
        }
        if (!isExist) {
            produceBatchList.add(newBatch);
        }

        // The list is stored back on the detail so the detail carries the current batches.
        stockInDetail.setProduceBatchList(produceBatchList);
        refreshAdapterData();
        // Selecting the batch makes the next scan or manual edit apply to it.
        selectBatch(newBatch);
    }

    /**
     * 隐藏条码框软键盘
     */
    private void focusBarCode() {
        // Only hides the soft keyboard for the barcode field, and focus is left as it is.
        hideSoftInputFrom(mEtBarCode);
    }

    /**
     * 确定修改数量
     *
     * @param barCode 条码
     * @param value   修改数量
     * @param sku     当前Sku
     */
    private void onSkuNumConfirmed(String barCode, String value, BaseModel sku) {
        // The dialog closes before the value is applied to the batch that is selected at that
        // moment.
        skuNumEditDialog.dismiss();
        applyManualNum(value);
    }

    /**
     * 扫码框编辑动作
     *
     * @param v        View
     * @param actionId ActionID
     * @param event    Event
     */
    private boolean onBarCodeEditorAction(TextView v, int actionId, KeyEvent event) {
        // Scans on IME Done or on Enter key-up. Enter key-down is ignored, so one press scans
        // once. The listener returns true for every action, so no editor action goes on to default
        // handling.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            scanBarCode();
            hideKeyboard(mEtBarCode);
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_stock_in_produce_batch;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key presses the back button only when a tap could, meaning visible, enabled
        // and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Same guard for the add button. Because onLoadingShown makes it unclickable, the key does
        // nothing while loading.
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Stops the add button from being used while loading, whether by tap or by the secondary
        // key.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * 打开生产批次‒储位编辑页面
     *
     * @param produceBatchNo 生产批次编号, 可为空
     */
    private void openMoveOnEditor(String produceBatchNo) {
        // With a batch number, the locator editor gets a deep copy of that batch's locator map.
        // Without one, it gets an empty map and deep copies of every locator detail. If both are
        // empty, it gets one copy of the SKU detail.
        List<StockInDetail> stockInDetails = new ArrayList<>();
        Map<String, List<StockInDetail>> map = StringUtils.isNotEmpty(produceBatchNo)
                ? BeanCopyUtils.deepCopy(batchLocatorMap.get(produceBatchNo))
                : new HashMap<>();
        // This check covers both a null and an empty result from the lookup, so a batch with no
        // locators falls back to all locator details.
        if (map != null && map.size() > 0) {
            for (List<StockInDetail> details : map.values()) {
                stockInDetails.addAll(details);
            }
        } else {
            if (locatorDetailMap != null && locatorDetailMap.size() > 0) {
                for (List<StockInDetail> details : locatorDetailMap.values()) {
                    for (StockInDetail detail : details) {
                        StockInDetail copyDetail = BeanCopyUtils.deepCopy(detail);
                        stockInDetails.add(copyDetail);
                    }
                }
            }
        }
        if (stockInDetails.size() == 0) {
            // The single copy of the SKU detail gets the same total and stock swap as the loop
            // below.
            StockInDetail detail = BeanCopyUtils.deepCopy(stockInDetail);
            detail.setTotalNum(stockInDetail.getStockNum());
            detail.setStockNum(stockInDetail.getTotalNum());
            stockInDetails.add(detail);
        } else {
            // This swaps total and stock numbers, for example total 10 and stock 6 become stock 10
            // and total 6. Every path works on deep copies, so the stored details keep their
            // numbers.
            for (StockInDetail detail : stockInDetails) {
                String totalNum = detail.getTotalNum();
                String actualNum = detail.getStockNum();
                detail.setStockNum(totalNum);
                detail.setTotalNum(actualNum);
            }
        }

        // The apply list is built only outside examine-in mode. startForExamine sets no
        // stockInApply, so the list would otherwise hold null.
        List<StockInApply> stockInApplyList = null;
        if (!examineIn) {
            stockInApplyList = new ArrayList<>();
            stockInApplyList.add(stockInApply);
        }
        // The flag after false is true when no batch number was given. The map passed is the deep
        // copy or an empty map, so edits in the editor leave batchLocatorMap unchanged until
        // onEditMultiStockInLocatorEvent stores the result.
        StockInGuideMoveOnActivity.startWithBoxes(this,
                StockInType.NORMAL.key,
                isDraft,
                enableEdit,
                false,
                StringUtils.isEmpty(produceBatchNo),
                null,
                stockInApplyList,
                stockInDetails,
                null,
                map
        );
    }

    /**
     * 选择生产批次
     *
     * @param newBatch 生产批次
     */
    private void selectBatch(StockInProduceBatch newBatch) {
        // The selection lives only in the adapter, and deleting or adding batches reselects
        // through this method.
        produceBatchAdapter.setSelectedBatch(newBatch);
    }

    @Override
    protected void initViews() {
        // The add button stays gone here, and refreshLayoutState decides its visibility in
        // onViewReady.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back_button);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.stock_in_bar_code_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
        mIvRight.setImageResource(R.mipmap.ic_add_produce_batch_button);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // refreshSkuInfo passes this border option to the image loader, so it has to exist before
        // that runs.
        skuImageOptions = new ImageLoader.BorderTransformation(0, 0, getResources().getColor(R.color.colorMist), 1);
        //设置数量输入框
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setCanceledOnTouchOutside(false);
        // A confirmed value goes through onSkuNumConfirmed to applyManualNum for the selected
        // batch.
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);

        mRvProduceBatchList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvProduceBatchList.setHasFixedSize(true);

        // The adapter is created here, and refreshLayoutState and refreshAdapterData both need it.
        produceBatchAdapter = new StockInProduceBatchAdapter(this);
        mRvProduceBatchList.setAdapter(produceBatchAdapter);

        mEtBarCode.setExecutableArea(2);
        // Executing from the field's action area does the same as Enter: scan, then hide the
        // keyboard.
        mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText e) {
                scanBarCode();
                hideKeyboard(mEtBarCode);
            }

            @Override
            public void onContentChanged(EditText e) {
            }
        });
        mEtBarCode.setOnEditorActionListener((v, id, e) -> onBarCodeEditorAction(v, id, e));
        mEtBarCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // SN scanning is on only when a storage policy exists and enables it. scanBarCode uses it
        // only together with enableKeep.
        StoragePolicy policy = storageStore.getStoragePolicy();
        scanSnEnabled = (policy != null && policy.getEnableScanSnAndRegist());
        // Info, layout and rows are refreshed first. The locator map is then built from whatever
        // locatorDetailMap the sticky handler stored.
        refreshSkuInfo();
        refreshLayoutState();
        refreshAdapterData();
        buildLocatorBatchMap();
        // If batches exist, the first is selected. With none, an editable screen outside
        // examine-in opens batch input after 500 ms through the handler, and a read-only screen
        // opens the locator editor for all details. An editable examine-in screen with no batches
        // does nothing.
        if (produceBatchList != null && produceBatchList.size() > 0) {
            StockInProduceBatch model = produceBatchList.get(0);
            selectBatch(model);
        } else if (enableEdit && !examineIn) {
            handler.postDelayed(this::openProduceBatchInput, 500);
        } else if (!enableEdit) {
            openMoveOnEditor(null);
        }
    }

    @Override
    protected void initData() {
        // Missing extras fall back to the defaults below. enableEdit becomes false when absent,
        // even though the field starts as true.
        Intent intent = getIntent();
        if (intent == null) return;
        isDraft = intent.getBooleanExtra("isDraft", false);
        enableExcess = intent.getBooleanExtra("enableExcess", false);
        checkExcess = intent.getBooleanExtra("enableCheckExcess", false);
        excessPercent = intent.getDoubleExtra("excessPercent", 0);
        ownerPolicy = (StorageOwnerPolicy) intent.getSerializableExtra("ownerPolicy");
        stockInDetail = (StockInDetail) intent.getSerializableExtra("detail");
        stockInApply = (StockInApply) intent.getSerializableExtra("stockInApply");
        enableKeep = intent.getBooleanExtra("enableKeep", false);
        enableEdit = intent.getBooleanExtra("enableEdit", false);
        examineIn = intent.getBooleanExtra("examineIn", false);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A new login closes this screen instead of refreshing it.
        finish();
    }

    /**
     * 刷新Sku信息
     */
    private void refreshSkuInfo() {
        // With no detail the views keep their layout values. Every number below goes through
        // Integer.parseInt, so the detail's counts must be integer strings.
        if (stockInDetail == null) return;

        mTvBarCode.setText(stockInDetail.getBarCode());
        ImageLoader.loadUrlWithTransform(mIvSku,
                stockInDetail.getSkuPic(),
                R.mipmap.ic_default_pic,
                skuImageOptions,
                64
        );
        mTvSkuCode.setText(stockInDetail.getSkuCode());
        mTvGoodsName.setText(stockInDetail.getGoodsName());
        mTvSkuValue.setText(stockInDetail.getSkuValue());
        mTvTotalNum.setText(stockInDetail.getTotalNum());
        String drawBackNum = stockInDetail.getReceivedNum();
        if (Integer.parseInt(stockInDetail.getStockNum()) != 0) {
            drawBackNum = drawBackNum + "+" + stockInDetail.getStockNum();
        }
        mTvReceivedNum.setText(drawBackNum);

        int balance = Math.max(Integer.parseInt(stockInDetail.getBalanceNum()), 0);
        int realBalance = Integer.parseInt(stockInDetail.getRealBalanceNum());
        int stockNum = Integer.parseInt(stockInDetail.getStockNum());
        int totalNum = Integer.parseInt(stockInDetail.getTotalNum());

        if (checkExcess) {
            realBalance += excessPercent * totalNum / 100;
        }

        mTvBalanceNum.setText(String.valueOf(balance));
        mTvStockNum.setText(stockInDetail.getStockNum());
        mTvStockNum.setTextColor(stockInDetail.getIsDiffSku()
                ? getResources().getColor(R.color.colorDmg)
                : (stockNum > realBalance
                ? getResources().getColor(R.color.colorErr)
                : getResources().getColor(R.color.colorMortar))
        );

        // The unit is set only here, because refreshQuantityViews leaves it alone.
        mTvUnit.setText(stockInDetail.getUnit());
    }

    /**
     * 刷新适配器数据
     */
    private void refreshAdapterData() {
        // Rebinds every row. It is used after batches are added or removed, while a single count
        // change uses notifyBatchChanged.
        produceBatchAdapter.setBatchList(produceBatchList);
        produceBatchAdapter.notifyDataSetChanged();
    }

    /**
     * 扫描商品条码/箱码
     */
    private void scanBarCode() {

        // Blank input or a missing detail returns before the field is cleared.
        String barCode = "";
        if (mEtBarCode.getText() != null) {
            barCode = mEtBarCode.getText().toString().trim();
        }
        if (StringUtils.isEmpty(barCode) || stockInDetail == null) {
            return;
        }
        // The field is cleared before validation, so a rejected code is not left in it either.
        mEtBarCode.setText(null);
        List<String> totalBarCodeList = stockInDetail.getTotalBarCodeList();
        List<String> barCodeNormalList = normalizeBarCodes(totalBarCodeList, ownerPolicy);

        // The accepted set holds the lowercased normalized codes and the lowercased raw codes, so
        // matching ignores case and accepts either form. If "ABC-1" normalizes to "abc1", both
        // "abc1" and "abc-1" are accepted.
        Set<String> barCodes = new LinkedHashSet<>();
        if (barCodeNormalList != null && barCodeNormalList.size() > 0) {
            for (String code : barCodeNormalList) {
                barCodes.add(code.toLowerCase());
            }
        }
        if (totalBarCodeList != null && totalBarCodeList.size() > 0) {
            for (String code : totalBarCodeList) {
                barCodes.add(code.toLowerCase());
            }
        }
        if (barCodes.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.tip_not_contain_sku, Toast.LENGTH_SHORT);
            return;
        }

        // The scan is parsed with the fixed rule matched for the detail's brand and owner policy.
        // The SN-related flag is on only when both keep and SN scanning are enabled.
        String parsedCode = BarCodeRules.applyAnalysisRule(barCode,
                BarCodeRules.matchFixedRule(stockInDetail.getBrandId(), ownerPolicy),
                enableKeep && scanSnEnabled);
        if (StringUtils.isEmpty(parsedCode) || !barCodes.contains(parsedCode.toLowerCase())) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.tip_not_contain_sku, Toast.LENGTH_SHORT);
            return;
        }
        // A valid code still fails without a selected batch, because the count has no batch to go
        // to.
        StockInProduceBatch curBatch = produceBatchAdapter.getSelectedBatch();
        if (curBatch == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.tip_not_contain_batch, Toast.LENGTH_SHORT);
            return;
        }
        // Uses the plain balance number, not the real balance. Zero or less blocks the scan only
        // when excess receiving is off.
        if (Integer.parseInt(stockInDetail.getBalanceNum()) <= 0 && !enableExcess) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.tip_beyond_balance, Toast.LENGTH_SHORT);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // Each accepted scan adds one to both the batch and the SKU stock, so batch 3 and stock 5
        // become 4 and 6.
        curBatch.setNum(String.valueOf(Integer.parseInt(curBatch.getNum()) + 1));
        String stockNum = String.valueOf(Integer.parseInt(stockInDetail.getStockNum()) + 1);
        stockInDetail.setStockNum(stockNum);
        notifyBatchChanged(curBatch);
        refreshQuantityViews();
    }

    /**
     * 修改数量
     *
     * @param stockNum 实收数量
     */
    private void applyManualNum(String stockNum) {
        // With no selection, the not-contain-SKU message is shown and nothing changes.
        StockInProduceBatch batch = produceBatchAdapter.getSelectedBatch();
        if (batch == null) {
            FeedbackUtils.showToastRes(StockInProduceBatchListActivity.this, R.string.tip_not_contain_sku, Toast.LENGTH_SHORT);
            return;
        }
        // Applies the difference so the SKU stock still equals the batch sum. Changing a batch
        // from 4 to 7 moves stock 10 to 13. The allowed range is set on the dialog before it
        // opens.
        int diffValue = Integer.parseInt(stockNum) - Integer.parseInt(batch.getNum());
        batch.setNum(stockNum);
        String skuStockNum = String.valueOf(Integer.parseInt(stockInDetail.getStockNum()) + diffValue);
        stockInDetail.setStockNum(skuStockNum);
        notifyBatchChanged(batch);
        refreshQuantityViews();
    }

    /**
     * 通知修改某个生产批次
     *
     * @param batch 生产批次
     */
    private void notifyBatchChanged(StockInProduceBatch batch) {
        // indexOf uses equals to find the row, and only that row is redrawn. A batch not in the
        // list redraws nothing.
        if (produceBatchList == null || produceBatchList.size() == 0) return;
        int pos = produceBatchList.indexOf(batch);
        if (pos > -1) {
            produceBatchAdapter.notifyItemChanged(pos);
        }
    }

    //Binding Actions

    @OnTouch(R.id.layout_bar_code)
    public boolean hideKeyboard(View view) {
        // Hiding is posted so it runs after this touch is handled. Returning false lets the touch
        // keep going to other handlers.
        view.post(this::focusBarCode);
        return false;
    }

    @OnClick(R.id.iv_sku)
    public void viewPicture() {
        // Opens the picture viewer only for a detail that is not a box and has a picture URL.
        if (stockInDetail != null && LocInvType.BOX.key != stockInDetail.getType() && !StringUtils.isEmpty(stockInDetail.getSkuPic())) {
            PictureViewActivity.start(this, stockInDetail);
        }
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Nothing is posted in draft mode, so edits made there are not sent back.
        super.onBackPressed();
        if (!isDraft) {
            EventBus.getDefault().post(new StockInProduceBatchDetail(stockInDetail, produceBatchList, locatorDetailMap, true, false));
        }
    }

    @OnClick(R.id.layout_right)
    public void add() {
        if (isFastClick()) return;
        // Editable or examine-in screens add a batch, and other screens open the locator editor
        // for all details.
        if (enableEdit || examineIn) {
            openProduceBatchInput();
        } else {
            openMoveOnEditor(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is assigned before super.onCreate, so it is set before any code reached from
        // the base creation runs.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    //EventBus Events

    @Subscribe
    public void onToggleStockInProduceBatchSelectedEvent(ToggleStockInProduceBatchSelectedEvent event) {
        // Draft screens ignore taps on a batch. A read-only screen opens the locator editor
        // limited to the tapped batch.
        if (isDraft) {
            return;
        }
        ProduceBatch produceBatch = event.getBatch();
        if (!enableEdit) {
            openMoveOnEditor(produceBatch.getBatchNo());
        }
    }

    /**
     * 删除生产批次事件
     *
     * @param event 删除
     */
    @Subscribe
    public void onDeleteStockInProduceBatchEvent(DeleteStockInProduceBatchEvent event) {
        // pos is taken before removal and clamped to the new last index. Deleting index 2 of three
        // gives 1, and deleting the only batch gives -1, which leaves nothing selected.
        if (isDraft || !enableEdit) return;
        StockInProduceBatch curBatch = produceBatchAdapter.getSelectedBatch();
        StockInProduceBatch batch = event.getBatch();
        int pos = -1;
        if (produceBatchList != null) {
            pos = produceBatchList.indexOf(batch);
            produceBatchList.remove(batch);
            if (pos >= produceBatchList.size()) {
                pos = produceBatchList.size() - 1;
            }
        }
        // The deleted batch's count comes off the SKU stock, so stock 10 minus a batch of 4 leaves
        // 6.
        int skuStockNum = Integer.parseInt(stockInDetail.getStockNum()) - Integer.parseInt(batch.getNum());
        stockInDetail.setStockNum(String.valueOf(skuStockNum));
        refreshQuantityViews();
        refreshAdapterData();
        // If the deleted batch was the selected one, matched by batch number ignoring case, the
        // batch now at the same position is selected. Otherwise the earlier selection stays.
        selectBatch(
                curBatch != null
                        && StringUtils.isNotEmpty(curBatch.getBatchNo())
                        && StringUtils.isNotEmpty(batch.getBatchNo())
                        && curBatch.getBatchNo().equalsIgnoreCase(batch.getBatchNo())
                        ? (pos > -1 && pos < produceBatchList.size() ? produceBatchList.get(pos) : null)
                        : curBatch
        );
    }

    /**
     * 修改生产批次数量事件
     *
     * @param event 修改
     */
    @Subscribe
    public void onEditStockInProduceBatchSkuNumEvent(EditStockInProduceBatchSkuNumEvent event) {
        // && binds tighter than ||, so this reads as isDraft || (examineIn && !enableEdit). Only
        // editable screens reach the dialog.
        if (isDraft || examineIn && !enableEdit) {
            return;
        }
        StockInProduceBatch batch = event.getBatch();
        if (enableEdit) {
            int skuStockNum = Integer.parseInt(stockInDetail.getStockNum());
            int batchStockNum = Integer.parseInt(batch.getNum());
            // The limit is the real balance minus what the other batches hold. Real balance 20,
            // SKU stock 12 and this batch 5 give 20 - 7 = 13.
            int maxNum = Integer.parseInt(stockInDetail.getRealBalanceNum()) - (skuStockNum - batchStockNum);
            skuNumEditDialog.setAllowExceed(enableExcess);
            skuNumEditDialog.setLimit(0, maxNum, getString(R.string.stock_max) + maxNum);
            skuNumEditDialog.showSkuWithBatch(null,
                    batch.getNum(),
                    stockInDetail,
                    true,
                    batch.getBatchNo()
            );
        }
    }

    /**
     * 批量储位设置后通知刷新所有数据
     *
     * @param event 批量储位设置
     */
    @Subscribe
    public void onEditMultiStockInLocatorEvent(EditMultiStockInLocatorEvent event) {
        List<StockInDetail> newStockInDetails = event.getDetails();
        Map<String, List<StockInDetail>> msgLocatorDetails = event.getDetailsByKey();
        // skuNum is the total stock across the edited details that the locator editor returned.
        int skuNum = 0;
        StockInProduceBatch curBatch = null;
        for (StockInDetail inDetail : newStockInDetails) {
            skuNum += Integer.parseInt(inDetail.getStockNum());
        }
        if (locatorDetailMap == null) {
            locatorDetailMap = new HashMap<>();
        }
        if (batchLocatorMap == null) {
            batchLocatorMap = new HashMap<>();
        }
        // For each locator in the event, an absent or empty current list takes the event's list as
        // is. Otherwise the first pair with the same batch number, matched ignoring case, swaps
        // one old detail for the new one, and if no pair matches, all event details are appended.
        if (msgLocatorDetails != null && msgLocatorDetails.size() > 0) {
            List<String> locatorIdList = new ArrayList<>(msgLocatorDetails.keySet());
            for (String locatorId : locatorIdList) {
                List<StockInDetail> msgDetails = msgLocatorDetails.get(locatorId);
                List<StockInDetail> currentDetails = locatorDetailMap.get(locatorId);
                if (msgDetails == null || msgDetails.size() == 0) continue;
                if (currentDetails == null || currentDetails.size() == 0) {
                    locatorDetailMap.put(locatorId, msgDetails);
                    continue;
                }

                StockInDetail tempInDetailOld = null;
                StockInDetail tempInDetailNew = null;
                boolean found = false;
                for (StockInDetail newInDetail : msgDetails) {
                    for (StockInDetail oldInDetail : currentDetails) {
                        if (newInDetail.getProduceBatchNo().equalsIgnoreCase(oldInDetail.getProduceBatchNo())) {
                            tempInDetailOld = oldInDetail;
                            tempInDetailNew = newInDetail;
                            found = true;
                            break;
                        }
                    }
                    if (found) break;
                }
                if (tempInDetailNew != null) {
                    currentDetails.remove(tempInDetailOld);
                    currentDetails.add(tempInDetailNew);
                } else {
                    currentDetails.addAll(msgDetails);
                }
                locatorDetailMap.put(locatorId, currentDetails);
            }
        }
        int otherNum = 0;
        // The batch matching the first returned detail's batch number gets skuNum, and the others
        // are summed. Other batches of 4 and 3 with new skuNum 6 give SKU stock 13.
        for (StockInProduceBatch produceBatch : produceBatchList) {
            if (newStockInDetails.get(0).getProduceBatchNo().equalsIgnoreCase(produceBatch.getBatchNo())) {
                produceBatch.setNum(String.valueOf(skuNum));
                curBatch = produceBatch;
            } else {
                otherNum += Integer.parseInt(produceBatch.getNum());
            }
        }
        if (curBatch != null) {
            // The edited batch's locator entry is replaced by the event map as a whole, not
            // merged.
            batchLocatorMap.put(curBatch.getBatchNo(), msgLocatorDetails);
        }
        stockInDetail.setStockNum(String.valueOf(otherNum + skuNum));
        refreshQuantityViews();
        refreshAdapterData();
    }

    /**
     * 获取入库数据
     *
     * @param event 入库数据
     */
    @Subscribe(sticky = true)
    public void onSendStockInDataEvent(StockInProduceBatchGroup event) {
        // The sticky group is removed by class and by instance, so a later launch does not get
        // this data again. The handler only stores the data, and onViewReady draws it.
        EventBus.getDefault().removeStickyEvent(StockInProduceBatchGroup.class);
        if (event != null) {
            produceBatchList = event.getBatches();
            locatorDetailMap = event.getDetailsByKey();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 提交批次
     *
     * @param event 提交批次
     */
    @Subscribe
    public void onSubmitProduceBatchSnEvent(SubmitProduceBatchEvent event) {
        // The prop set carries the produce date in code, the expire date in name, the batch id in
        // value and the batch number in remark.
        addSubmittedBatch(event.getCode(), event.getName(), event.getValue(), event.getRemark());
    }
}
