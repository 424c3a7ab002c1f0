/*
 * Lets a worker give a store-process detail one produce batch and count its quantity by scanning
 * barcodes or typing a number. start() may seed a batch from the detail's own batch fields,
 * launches the screen and posts that list as a sticky StockInProduceBatchGroup, which
 * onSendStockInDataEvent takes into batchList; initViews reads the owner policy and detail from
 * the intent extras. onViewReady builds the barcode index, binds the goods card, and then either
 * selects the existing batch or opens the batch input screen, whose SubmitProduceBatchEvent adds
 * the batch. The list holds at most one batch: add() and onSubmitProduceBatchEvent both refuse
 * once one exists. Scans and manual edits change the selected batch's num and the detail's actual
 * quantity by the same amount, and onBackPressed posts the detail and list back in a
 * StoreProcessDetailBatchHolder.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.StoreProcessDetailBatchHolder;
import com.valrabex.wms.android.event.stockin.DeleteStockInProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.SubmitProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.EditStockInProduceBatchSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchGroup;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.job.ProcessDetailType;
import com.valrabex.wms.android.model.job.StoreProcessDetail;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenScene;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputProduceBatchActivity;
import com.valrabex.wms.android.module.biz.stock.StockInProduceBatchAdapter;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProcessProduceBatchListActivity extends BaseActivity {

    @BindView(R.id.activity_process_produce_batch_list_iv_left)
    ImageView mIvLeft;
    @BindView(R.id.activity_process_produce_batch_list_layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.activity_process_produce_batch_list_tv_title)
    TextView mTvTitle;
    @BindView(R.id.activity_process_produce_batch_list_iv_right)
    ImageView mIvRight;
    @BindView(R.id.activity_process_produce_batch_list_layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.activity_process_produce_batch_list_layout_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_process_produce_batch_list_layout_goods_card)
    GoodsCardView mLayoutGoodsCard;
    @BindView(R.id.activity_process_produce_batch_list_rv_produce_batch_list)
    RecyclerView mRvProduceBatchList;
    @BindView(R.id.activity_process_produce_batch_list_et_barcode)
    ExecutableEditText mEtBarCode;


    /**
     * Owner policy from the "ownerPolicy" extra, handed to the barcode index builder; stays null
     * when the intent has no such extra.
     */
    private StorageOwnerPolicy storageOwnerPolicy;
    /**
     * Detail being edited, from the "detail" extra; its batch fields and actual quantity change in
     * place and are sent back on exit. Most methods use it without a null check.
     */
    private StoreProcessDetail processDetail;
    /**
     * Dialog for typing a batch quantity; its confirm goes to onSkuNumConfirmed.
     */
    private SkuNumEditDialog skuNumDialog;
    private GoodsCardRenderer goodsCardHelper;
    /**
     * Index that matches scanned barcodes to the detail; refreshGoodsCard adds the detail to it,
     * so it must be built first.
     */
    private BarCodeIndex<StoreProcessDetail> barCodeAnalyzer;
    private StockInProduceBatchAdapter batchAdapter;
    /**
     * Batches for the detail, taken by reference from the sticky event and null when start() had
     * no batch number; the same list object goes to the adapter and back out on exit.
     */
    private List<StockInProduceBatch> batchList;


    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as the back button, but only while that button is visible,
        // enabled and clickable.
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key triggers add(); it has no effect while loading because onLoadingShown
        // makes the right layout unclickable.
        if (View.VISIBLE == mLayoutRight.getVisibility() && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks adding a batch and scanning while loading; onLoadingDismissed re-enables both.
        mLayoutRight.setClickable(false);
        mEtBarCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtBarCode.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_produce_batch_list;
    }

    @OnClick(R.id.activity_process_produce_batch_list_layout_left)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.activity_process_produce_batch_list_layout_right)
    public void add() {
        if(isLoadingShowing()) {
            return;
        }
        // Only one batch is allowed per detail; once one is present a toast is shown instead of
        // the input screen.
        if (null != batchList && batchList.size() >= 1) {
            FeedbackUtils.showToastRes(this, R.string.module_stock_in_process_produce_batch_num_limit, Toast.LENGTH_SHORT);
            return;
        }
        openBatchInput();
    }

    @Override
    protected void onViewReady() {
        // Order matters: the index must exist before refreshGoodsCard adds the detail to it, and
        // the list must reach the adapter before a batch in it is selected.
        initBarCodeAnalyzer();
        refreshGoodsCard();
        renumberAndRefreshBatches();
        if (null != batchList && batchList.size() > 0) {
            notifyBatchChanged(batchList.get(0));
        } else {
            // With no batch yet, the input screen opens on its own after 200 ms, posted on the
            // handler created in onCreate.
            handler.postDelayed(this::openBatchInput, 200);
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        // toolbar left
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_back);
        mIvLeft.setVisibility(View.VISIBLE);
        //toolbar title
        mTvTitle.setText(R.string.job_product_batch);
        mTvTitle.setVisibility(View.VISIBLE);
        // toolbar right
        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.ic_add);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCardListener();

        // 数量编辑框
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(false);
        // Confirm passes the typed number to applyManualNum; the first and third callback
        // arguments are not used.
        skuNumDialog.setCallback(this::onSkuNumConfirmed);

        mRvProduceBatchList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvProduceBatchList.setHasFixedSize(true);
        batchAdapter = new StockInProduceBatchAdapter(this);
        mRvProduceBatchList.setAdapter(batchAdapter);

        mEtBarCode.setExecutableArea(2);
        mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                // The field's execute action submits the scan the same way as the editor action
                // below.
                submitBarCode();
                hideKeyboard(mEtBarCode);
            }
        });
        mEtBarCode.setOnEditorActionListener(this::onBarCodeEditorAction);
        mEtBarCode.requestFocus();
    }

    private void onSkuNumConfirmed(String ignored, String num, BaseModel ignored1) {
        skuNumDialog.dismiss();
        applyManualNum(num);
    }

    private boolean onBarCodeEditorAction(TextView ignored, int actionId, KeyEvent event) {
        // Acts on the IME Done action or an Enter key release; true is returned for every action,
        // so the field also consumes the ones it ignores, such as the Enter key press.
        if (EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBarCode();
            hideKeyboard(mEtBarCode);
        }
        return true;
    }

    @OnTouch(R.id.root_view)
    public boolean hideKeyboard(View root) {
        // Posts a call that runs after the touch; returning false leaves the touch unconsumed so
        // child views still receive it.
        root.post(this::showBarCodeKeyboard);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes the screen instead of resuming it.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // With a null intent, or when an extra is absent, the matching field stays null.
        if (null != intent) {
            storageOwnerPolicy = (StorageOwnerPolicy) intent.getSerializableExtra("ownerPolicy");
            processDetail = (StoreProcessDetail) intent.getSerializableExtra("detail");
        }
    }

    @Override
    public void onBackPressed() {
        // The holder carries the detail with its updated batch fields and quantity, plus
        // batchList, which may be null or empty.
        finish();
        EventBus.getDefault().post(new StoreProcessDetailBatchHolder(processDetail, batchList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handler is created before super.onCreate so it is already set if the base class reaches
        // onViewReady, which posts to it, during creation.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Subscribe
    public void onDeleteStockInProduceBatchEvent(DeleteStockInProduceBatchEvent event) {
        // The selection is read before removal so it can be compared with the deleted batch
        // afterwards.
        StockInProduceBatch selectedBatch = batchAdapter.getSelectedBatch();
        StockInProduceBatch deleteBatch = event.getBatch();
        int oldIndex = -1;
        if (null != batchList) {
            oldIndex = batchList.indexOf(deleteBatch);
            batchList.remove(deleteBatch);
            // oldIndex is clamped to the new last index: deleting C, the last of [A,B,C], gives
            // index 2, which is clamped to 1 (B); deleting the only batch gives -1.
            if (oldIndex >= batchList.size()) {
                oldIndex = batchList.size() - 1;
            }
        }
        // The deleted batch's num comes off the detail total, e.g. 10 minus 4 leaves 6.
        int num = NumberUtil.toInt(processDetail.getActualQuantity()) - NumberUtil.toInt(deleteBatch.getNum());
        processDetail.setActualQuantity(String.valueOf(num));
        refreshGoodsCardNum();
        renumberAndRefreshBatches();
        // Batches are compared by batchKey, not by identity. If the deleted batch was selected,
        // the one now at its old index takes over (deleting selected B from [A,B,C] selects C), or
        // none when the list is now empty; otherwise the old selection stays.
        boolean matched = batchKey(selectedBatch).equalsIgnoreCase(batchKey(deleteBatch));
        StockInProduceBatch selected;
        if (matched) {
            selected = (oldIndex > -1 && oldIndex < batchList.size()) ? batchList.get(oldIndex) : null;
        } else {
            selected = selectedBatch;
        }
        notifyBatchChanged(selected);
    }

    @Subscribe
    public void onEditStockInProduceBatchSkuNumEvent(EditStockInProduceBatchSkuNumEvent event) {
        StockInProduceBatch batch = event.getBatch();
        // Minimum 0 and no upper bound; the dialog opens with the batch's current num, and the
        // confirmed value goes through applyManualNum to the selected batch, not to the event's
        // batch.
        skuNumDialog.setLimit(0, null, getString(R.string.module_stock_in_process_produce_batch_num_error));
        skuNumDialog.showSkuWithBatch(null, batch.getNum(), processDetail, true, batch.getBatchNo());
    }

    @Subscribe(sticky = true)
    public void onSendStockInDataEvent(StockInProduceBatchGroup event) {
        // Removed both by type and by instance so a later screen is not handed this stale list.
        EventBus.getDefault().removeStickyEvent(StockInProduceBatchGroup.class);
        if (null != event) {
            batchList = event.getBatches();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onSubmitProduceBatchEvent(SubmitProduceBatchEvent event) {
        // The same one-batch limit as add(), so a second submission is dropped. Fields map by
        // position: code to produce date, name to expire date, value to batch id, remark to batch
        // no.
        if (null != batchList && batchList.size() >= 1) {
            return;
        }
        addProduceBatch(event.getCode(), event.getName(), event.getValue(), event.getRemark(), event.getExtProps());
    }

    private void initGoodsCardListener() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {

            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }

            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // Of all the card actions, only delete does anything here: it opens the picture
                // view for the detail.
                if (null == processDetail) {
                    return;
                }
                PictureViewActivity.start(ProcessProduceBatchListActivity.this, processDetail);
            }
        });
    }

    /**
     * Key is the lower-cased batch no, produce date and expire date joined with "_" by
     * joinNonEmpty, e.g. "AB", "P", "E" gives "ab_p_e"; a null batch gives "".
     */
    private String batchKey(ProduceBatch batch) {
        if (null == batch) {
            return "";
        }
        String batchNo = null == batch.getBatchNo() ? null : batch.getBatchNo().toLowerCase();
        String produceDate = null == batch.getProduceDate() ? null : batch.getProduceDate().toLowerCase();
        String expireDate = null == batch.getExpireDate() ? null : batch.getExpireDate().toLowerCase();
        return StringUtils.joinNonEmpty("_", batchNo, produceDate, expireDate);
    }

    private void addProduceBatch(String produceDate, String expireDate, String batchId, String batchNo, List<GoodsIndustryExtProp> extPropList) {
        StockInProduceBatch batch = new StockInProduceBatch();
        batch.setBatchId(batchId);
        batch.setBatchNo(batchNo);
        batch.setProduceDate(produceDate);
        batch.setExpireDate(expireDate);
        batch.setExtPropList(extPropList);
        // A new batch starts at num 0.
        batch.setNum(String.valueOf(0));
        if (null == batchList) {
            batchList = new ArrayList<>();
        }
        boolean exist = false;
        if (batchList.size() > 0) {
            // An existing batch with the same key replaces the new object (the last match wins),
            // so resubmitting a known batch selects it instead of adding a duplicate.
            for (StockInProduceBatch b : batchList) {
                if (batchKey(b).equalsIgnoreCase(batchKey(batch))) {
                    exist = true;
                    batch = b;
                }
            }
        }
        if (!exist) {
            batchList.add(batch);
        }
        // The detail takes on the batch's fields, and its actual quantity is reset to 0 whether
        // the batch is new or reused.
        processDetail.setProduceBatchId(batchId);
        processDetail.setProduceBatchNo(batchNo);
        processDetail.setProduceDate(produceDate);
        processDetail.setExpireDate(expireDate);
        processDetail.setProduceBatchExtPropList(extPropList);
        processDetail.setActualQuantity(String.valueOf(0));
        renumberAndRefreshBatches();
        notifyBatchChanged(batch);
    }

    private void applyManualNum(String num) {
        StockInProduceBatch batch = batchAdapter.getSelectedBatch();
        if (null == batch) {
            FeedbackUtils.showToastRes(this, R.string.module_base_bar_code_not_found, Toast.LENGTH_SHORT);
            return;
        }
        // The detail total moves by the difference: a batch going from 3 to 5 with a detail total
        // of 10 gives diff 2 and a total of 12. With no batch selected, nothing changes.
        int oldNum = NumberUtil.toInt(batch.getNum());
        int newNum = NumberUtil.toInt(num);
        int diff = newNum - oldNum;
        batch.setNum(num);
        int allNum = NumberUtil.toInt(processDetail.getActualQuantity()) + diff;
        processDetail.setActualQuantity(String.valueOf(allNum));
        refreshBatchItem(batch);
        refreshGoodsCardNum();
    }

    private void submitBarCode() {
        // Text is trimmed; empty input or a missing detail does nothing and leaves the field as it
        // is.
        String barCode = null == mEtBarCode.getText() ? "" : mEtBarCode.getText().toString().trim();
        if (StringUtils.isEmpty(barCode) || null == processDetail) {
            return;
        }
        // The field is cleared before matching so the next scan starts empty; the result arrives
        // through the match callback.
        mEtBarCode.setText(null);
        BarCodeIndex<StoreProcessDetail> analyzer = barCodeAnalyzer;
        if (null != analyzer) {
            analyzer.match(barCode);
        }
    }

    private void initBarCodeAnalyzer() {
        BarCodeIndex.Builder<StoreProcessDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(storageOwnerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StoreProcessDetail>() {

            // owner id joined with the brand id, "#" for an owner policy or the suffix for a fixed rule
            @Override
            public String getKey(Object object, String suffix) {
                // Missing ids fall back to "-1", e.g. a Sku with owner "7" and no brand gives
                // "7_-1"; a suffix of "#" always makes the second part "#".
                String ownerId = "-1";
                String brandId = "-1";
                if (object instanceof Sku) {
                    ownerId = null == ((Sku) object).getOwnerId() ? ownerId : ((Sku) object).getOwnerId();
                    brandId = null == ((Sku) object).getBrandId() ? brandId : ((Sku) object).getBrandId();
                } else if (object instanceof StorageOwnerPolicy) {
                    brandId = "#";
                    ownerId = null == ((StorageOwnerPolicy) object).getOwnerId() ? ownerId : ((StorageOwnerPolicy) object).getOwnerId();
                } else if (object instanceof BarCodeFixedRule) {
                    ownerId = null == ((BarCodeFixedRule) object).getOwnerId() ? ownerId : ((BarCodeFixedRule) object).getOwnerId();
                    brandId = suffix;
                }
                return StringUtils.joinNonEmpty("_", ownerId, null != suffix && suffix.equals("#") ? "#" : brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StoreProcessDetail data) {
                Map<String, List<String>> map = new HashMap<>();
                List<SkuFractUnit> fractUnitList = data.getSkuFractUnitList();
                List<String> totalList = data.getTotalBarCodeList();
                List<String> fractList = new ArrayList<>();
                // Fractional-unit barcodes are indexed at high priority and total barcodes at low;
                // without fractional units the high list is empty.
                if (null != fractUnitList && fractUnitList.size() > 0) {
                    for (SkuFractUnit item : fractUnitList) {
                        fractList.add(item.getBarCode());
                    }
                }
                map.put("barcode_priority_high", fractList);
                map.put("barcode_priority_low", totalList);
                return map;
            }

            @Override
            public String getSuffix(StoreProcessDetail data) {
                // The SKU id is the suffix passed to getKey.
                return data.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<StoreProcessDetail>() {

            @Override
            public void onNotFound(String barcode) {
                showBarCodeNotFound();
            }

            @Override
            public void onMultipleMatch(List<StoreProcessDetail> list, String barcode) {
                // With several matches the first one is used.
                applyScannedQuantity(list.get(0), barcode);
            }

            @Override
            public void onSingleMatch(StoreProcessDetail obj, String barcode) {
                applyScannedQuantity(obj, barcode);
            }
        });
        // Barcodes match regardless of case.
        builder.ignoreCase(true);
        barCodeAnalyzer = builder.build();
    }

    private void applyScannedQuantity(StoreProcessDetail detail, String barCode) {
        // A scan needs a selected batch; without one it plays an error sound, shows a toast and
        // changes nothing.
        StockInProduceBatch batch = batchAdapter.getSelectedBatch();
        if (null == batch) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.module_stock_in_process_produce_barcode_not_found, Toast.LENGTH_SHORT);
            return;
        }
        // The amount added is the unit size of the scanned barcode: unit size 12, with the batch
        // at 0 and the detail at 5, gives 12 and 17.
        int addNum = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barCode, detail));
        int batchNum = NumberUtil.toInt(batch.getNum());
        batchNum += addNum;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        batch.setNum(String.valueOf(batchNum));

        // Updates the matched detail, which is processDetail because refreshGoodsCard adds only
        // that detail to the index.
        int stockNum = NumberUtil.toInt(detail.getActualQuantity());
        stockNum += addNum;
        detail.setActualQuantity(String.valueOf(stockNum));
        refreshBatchItem(batch);
        refreshGoodsCardNum();
    }

    private void showBarCodeNotFound() {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastRes(this, R.string.module_base_bar_code_not_found, Toast.LENGTH_SHORT);
    }

    private void showBarCodeKeyboard() {
        // Calls hideSoftInputFrom for the barcode field.
        hideSoftInputFrom(mEtBarCode);
    }

    private void renumberAndRefreshBatches() {
        if (null != batchList && batchList.size() > 0) {
            // Numbers are 1-based list positions, reassigned after each add or delete; a null list
            // is still passed to the adapter.
            for (int i = 0; i < batchList.size(); i++) {
                StockInProduceBatch batch = batchList.get(i);
                batch.setNo(i + 1);
            }
        }
        batchAdapter.setBatchList(batchList);
        batchAdapter.notifyDataSetChanged();
    }

    private void refreshBatchItem(StockInProduceBatch batch) {
        if (null == batchList || batchList.size() == 0) return;
        // Redraws only the changed row; a batch that is not in the list is ignored.
        int index = batchList.indexOf(batch);
        if (index > -1) {
            batchAdapter.notifyItemChanged(index);
        }
    }

    private void refreshGoodsCard() {
        // MATERIAL details are neither shown on the card nor indexed, so every scan for them ends
        // in not-found.
        if (null != processDetail && processDetail.getDetailType() != ProcessDetailType.MATERIAL.key) {
            goodsCardHelper.bind(mLayoutGoodsCard, processDetail);
            barCodeAnalyzer.add(processDetail);
        }
    }

    private void refreshGoodsCardNum() {
        // Shows the detail's actual quantity on the card; processDetail must be non-null.
        mLayoutGoodsCard.setOperatorNum(processDetail.getActualQuantity());
    }

    private void notifyBatchChanged(StockInProduceBatch batch) {
        if (batchAdapter != null) {
            batchAdapter.setSelectedBatch(batch);
        }
    }

    private void openBatchInput() {
        // Existing batches are passed as a copy of the list, or as null when there are none, and
        // the detail's current batch fields prefill the form.
        List<ProduceBatch> batches = null;
        if(null != batchList && batchList.size() > 0) {
            batches = new ArrayList<>(batchList);
        }
        InputProduceBatchActivity.launch(
                this,
                ProduceBatchCodeGenScene.STORE_PROCESS.key,
                false,
                processDetail,
                processDetail.getProduceDate(),
                processDetail.getExpireDate(),
                processDetail.getProduceBatchNo(),
                processDetail.getProduceBatchExtPropList(),
                batches);
    }

    public static void start(Context context, StorageOwnerPolicy storageOwnerPolicy, StoreProcessDetail detail) {
        List<StockInProduceBatch> oldBatchList = null;
        // Seeds one batch only when the detail has a batch number, carrying the detail's actual
        // quantity as its num; otherwise the event carries a null list.
        if (null != detail && StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
            oldBatchList = new ArrayList<>();
            StockInProduceBatch batch = new StockInProduceBatch();
            batch.setNum(detail.getActualQuantity());
            batch.setBatchId(detail.getProduceBatchId());
            batch.setBatchNo(detail.getProduceBatchNo());
            batch.setProduceDate(detail.getProduceDate());
            batch.setExpireDate(detail.getExpireDate());
            batch.setExtPropList(detail.getProduceBatchExtPropList());
            oldBatchList.add(batch);
        }
        Intent intent = new Intent(context, ProcessProduceBatchListActivity.class);
        intent.putExtra("ownerPolicy", storageOwnerPolicy);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
        // Posted sticky after startActivity, so the screen's subscriber still receives it when it
        // registers later.
        EventBus.getDefault().postSticky(new StockInProduceBatchGroup(oldBatchList, null));
    }
}
