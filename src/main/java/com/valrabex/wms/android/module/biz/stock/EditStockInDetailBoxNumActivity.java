/*
 * Lets the user change the quantity of each box row or single-SKU row of a stock-in, delete rows,
 * and hand the edited list back through the default EventBus. start puts maxNum and the defective
 * flag into the intent, then posts the rows and the per-SKU total/current counts as a sticky
 * event; the sticky subscriber stores them for onViewReady to reorder and show. Card taps and
 * delete buttons in the adapter come back as EditStockInSkuNumEvent and DeleteStockInDetailEvent.
 * Each change becomes a piece delta that updates the SKU's current count and appends a video
 * operate record. submit, or deleting the last row, posts SubmitEditStockInDetailBoxNumEvent with
 * the rows (null when the list is emptied) and the records.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.SendEditStockInDetailBoxNumDataEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.SubmitEditStockInDetailBoxNumEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 入库商品箱数编辑页
 */
public class EditStockInDetailBoxNumActivity extends BaseActivity {

    /**
     * 工具栏
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * 左操作区
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;

    /**
     * 图标(左)
     */
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    /**
     * 标题
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * 右操作区
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    /**
     * 文本(右)
     */
    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * 款式列表
     */
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * 数量编辑弹框
     */
    private SkuNumEditDialog dialog;

    /**
     * 适配器
     */
    private EditStockInDetailBoxNumAdapter adapter;

    /**
     * 是否启用次品
     */
    private boolean enableDefectiveInv;

    /**
     * 入库商品列表
     */
    private List<StockInDetail> stockInDetails;

    /**
     * skuId & (total/current)
     */
    private Map<String, Map<String, Integer>> skuBoxNums;

    /**
     * 当前选中的入库列表项
     */
    private StockInDetail currentDetail;
    
    /**
     * 最大入库量，传了进去，可录入的数量就不能超过和其他款式编码最大入库量
     */
    private Integer maxNum;

    /**
     * 视频录制操作记录
     */
    private List<WLNVideoBizDetailRecord> operateRecords;


    /**
     * 重新编号
     */
    private void renumberDetails() {
        // Numbers rows from 0 in list order and is called after a delete so the numbers stay
        // contiguous. For example, removing the second of three rows renumbers the rest 0 and 1.
        int no = 0;
        for (StockInDetail stockInDetail : stockInDetails) {
            stockInDetail.setNo(no);
            no++;
        }
    }


    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // The adapter shares this list by reference, so the full notify is what makes changes to
        // the list visible.
        adapter.setDetails(stockInDetails);
        adapter.notifyDataSetChanged();
    }

    /**
     * 将sku类型的商品放在连续的箱子后
     */
    private void moveSkuDetailsToEnd() {
        // Reorders the list in place and keeps the relative order within each group: non-SKU rows
        // first, then SKU rows. For example, [S1, B1, S2, B2] becomes [B1, B2, S1, S2].
        if (stockInDetails == null || stockInDetails.size() == 0) {
            return;
        }
        int index = 0;
        // The loop walks a copy, so removing from and appending to the live list does not disturb
        // the iteration.
        List<StockInDetail> details = new ArrayList<>(stockInDetails);
        if (details.size() == 0) {
            return;
        }
        for (StockInDetail detail : details) {
            if (detail.getType() == LocInvType.SKU.key) {
                stockInDetails.remove(index);
                stockInDetails.add(detail);
            } else {
                // 移走的项后面的元素会前移，只有保留在原位时才后移下标
                index++;
            }
        }
    }

    /**
     * 更改sku数量
     *
     * @param num sku数量
     */
    private void updateStockNum(String num) {
        // Without a selected row there is nothing to apply the dialog value to.
        if (currentDetail == null) {
            return;
        }
        int delta = 0;
        boolean isBox = LocInvType.BOX.key == currentDetail.getType();
        // The delta is counted in pieces. For a box row, the change in box count is multiplied by
        // pieces per box, so going from 3 to 5 boxes of 12 gives +24. A SKU row uses the change in
        // count as it is.
        delta = NumberUtil.toInt(num) - NumberUtil.toInt(currentDetail.getStockNum());
        if (isBox) {
            delta = delta * NumberUtil.toInt(currentDetail.getSkuNum());
        }
        currentDetail.setStockNum(num);
        // updateCurrentCount runs before addOperateRecord, so the progress written into the record
        // already includes this delta.
        updateCurrentCount(delta);
        addOperateRecord(delta);
        refreshAdapter();
    }

    /**
     * 更新sku的当前数量
     *
     * @param delta 数量变化
     */
    private void updateCurrentCount(int delta) {
        if (delta == 0) {
            return;
        }
        // Counts are kept per SKU id. A row without a SKU id, or a SKU with no entry in the map
        // passed to start, leaves the counts unchanged.
        String skuId = currentDetail.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            return;
        }
        Map<String, Integer> goodsBox = null;
        if (skuBoxNums != null) {
            goodsBox = skuBoxNums.get(skuId);
        }
        if (goodsBox == null) {
            return;
        }
        Integer current = goodsBox.get("current");
        // A missing current entry counts as 0. For example, current 10 with delta -4 stores 6.
        current = current == null ? 0 : current;
        current = current + delta;
        goodsBox.put("current", current);
    }

    /**
     * 添加操作记录
     *
     * @param delta 数量变化
     */
    private void addOperateRecord(int delta) {
        if (delta == 0) {
            return;
        }
        appendOperateRecord(delta, currentTime());
    }

    /**
     * 添加操作记录
     *
     * @param delta 数量变化
     * @param date  时间
     */
    private void appendOperateRecord(int delta, Date date) {
        // Both ids come from the selected row, and the record is skipped when either id is empty
        // or the delta is 0.
        String goodsId = EditStockInDetailBoxNumActivity.this.currentDetail != null ? EditStockInDetailBoxNumActivity.this.currentDetail.getGoodsId() : null;
        String skuId = EditStockInDetailBoxNumActivity.this.currentDetail != null ? EditStockInDetailBoxNumActivity.this.currentDetail.getSkuId() : null;
        if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuId) || delta == 0) {
            return;
        }
        if (this.operateRecords == null) {
            this.operateRecords = new ArrayList<WLNVideoBizDetailRecord>();
        }
        WLNVideoBizDetailRecord record = new WLNVideoBizDetailRecord();
        record.setOperateResult(true);
        record.setMismatchOperateContent(null);
        record.setGoodsId(goodsId);
        record.setSkuId(skuId);
        record.setProduceBatchCode(null);
        record.setProduceDate(null);
        record.setExpireDate(null);
        record.setSnCodes(null);
        // Progress is read after updateCurrentCount has applied the delta, giving text such as
        // 30/48.
        record.setOperateProgress(formatOperateProgress(skuId));
        // Only the ids, progress, signed amount and time are filled in. Batch, dates and SN codes
        // stay null, and the result is set to true.
        record.setOperateNum(formatOperateNum(delta));
        record.setBizStartTime(date);
        this.operateRecords.add(record);
    }

    /**
     * 格式化操作数量
     *
     * @param delta 数量变化
     */
    private String formatOperateNum(int delta) {
        String num = String.valueOf(delta);
        // Positive deltas get an explicit plus sign, so 24 becomes +24 and -12 stays -12. The only
        // caller returns early on 0, so 0 never reaches this method.
        return delta > 0 ? ("+" + num) : num;
    }

    /**
     * 格式化操作进度
     *
     * @param skuId 商品规格ID
     */
    private String formatOperateProgress(String skuId) {
        // Returns null when the SKU has no counts, so the record then carries no progress. A
        // missing total or current is read as 0.
        if (StringUtils.isEmpty(skuId) || skuBoxNums == null) {
            return null;
        }
        Map<String, Integer> counts = skuBoxNums.get(skuId);
        if (counts == null || counts.size() == 0) {
            return null;
        }
        Integer total = counts.get("total");
        total = total == null ? 0 : total;
        Integer current = counts.get("current");
        current = current == null ? 0 : current;
        return current + "/" + total;
    }

    /**
     * 获取当前时间
     */
    private Date currentTime() {
        // Record times come from the server time that SystemServiceImpl reports, read as epoch
        // milliseconds.
        long timeOffset = SystemServiceImpl.getInstance().getCurrentServerTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeOffset);

        return calendar.getTime();
    }


    /**
     * 启动
     *
     * @param context            上下文
     * @param enableDefectiveInv 是否启用次品
     * @param maxNum             最大入库量
     * @param newStockInDetails  入库商品列表
     * @param skuNums            skuId & (total/current)
     */
    public static void start(Context context, boolean enableDefectiveInv, Integer maxNum, List<StockInDetail> newStockInDetails, Map<String, Map<String, Integer>> skuNums) {
        // Only maxNum and the defective flag travel in the intent. The row list and the count map
        // go through a sticky event posted right after, and EventBus delivers a sticky event to a
        // subscriber that registers later.
        Intent intent = new Intent(context, EditStockInDetailBoxNumActivity.class);
        intent.putExtra("maxNum", maxNum);
        intent.putExtra("enableDefectiveInv", enableDefectiveInv);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendEditStockInDetailBoxNumDataEvent(newStockInDetails, skuNums));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_stock_in_detail_quantity2;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // maxNum is read as a Serializable, so an absent value stays null instead of becoming a
        // default number. onEditStockInSkuNumEvent then skips the limit calculation.
        maxNum = (Integer) intent.getSerializableExtra("maxNum");
        enableDefectiveInv = intent.getBooleanExtra("enableDefectiveInv", false);
    }

    @Override
    protected void initListeners() {
        // The dialog hides the location input. Its submit callback ends in onSkuNumConfirmed,
        // which applies the number to the row selected in onEditStockInSkuNumEvent.
        dialog = new SkuNumEditDialog(this);
        dialog.setShowLocator(false);
        dialog.setCallback(new SkuNumEditDialog.OnNumSubmitListener() {
            @Override
            public void onNumSubmit(String location, String skuNumber, BaseModel detail) {
                EditStockInDetailBoxNumActivity.this.onSkuNumConfirmed(location, skuNumber, detail);
            }
        });

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvDetailList.setHasFixedSize(true);
        adapter = new EditStockInDetailBoxNumAdapter(this);
        // Passes the flag that initViews read from the intent on to every card bind.
        adapter.setEnableDefectiveInv(enableDefectiveInv);
        mRvDetailList.setAdapter(adapter);
    }

    @Subscribe(sticky = true)
    public void onSendEditStockInDetailBoxNumDataEvent(SendEditStockInDetailBoxNumDataEvent event) {
        if (event == null) {
            return;
        }
        stockInDetails = event.getDetails();
        skuBoxNums = event.getQuantities();
        // Removing the sticky event keeps a later registration from receiving the same lists
        // again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_left_grey600_24dp);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.text_no_created);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.text_submit);
        mTvRight.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onViewReady() {
        // Puts non-SKU rows before SKU rows, then shows the list.
        moveSkuDetailsToEnd();
        refreshAdapter();
    }


    @Override
    protected void onPrimaryKeyUp() {
        // The primary key acts like tapping the back area, but only while that area is visible,
        // clickable and enabled.
        if (mLayoutLeft.getVisibility() != View.VISIBLE || !mLayoutLeft.isClickable() || !mLayoutLeft.isEnabled()) {
            return;
        }
        mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key triggers submit under the same visible, clickable and enabled checks
        // on the right area.
        if (mLayoutRight.getVisibility() != View.VISIBLE || !mLayoutRight.isClickable() || !mLayoutRight.isEnabled()) {
            return;
        }
        mLayoutRight.performClick();
    }

    /**
     * 结束
     */
    @OnClick
    public void back() {
        finish();
    }

    /**
     * 删除入库商品
     */
    @Subscribe
    public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent event) {
        if (event == null) {
            return;
        }
        // The deleted row becomes the selected row, because updateCurrentCount and
        // addOperateRecord read currentDetail for its SKU and goods ids.
        currentDetail = event.getDetail();
        if (currentDetail == null) {
            return;
        }
        int index = -1;
        int type = currentDetail.getType();
        int num = NumberUtil.toInt(currentDetail.getStockNum());
        int delta = 0;
        // Deleting removes the whole row quantity in pieces. For example, 4 boxes of 6 give -24,
        // and a SKU row of 5 gives -5.
        if (LocInvType.BOX.key == type) {
            delta = -num * NumberUtil.toInt(currentDetail.getSkuNum());
        } else {
            delta = (-num);
        }
        for (int i = 0; i < stockInDetails.size(); i++) {
            StockInDetail detail = stockInDetails.get(i);
            // The row to remove is matched by value, not by identity: box rows by box rule id and
            // SKU rows by SKU id. Only the first match is removed.
            if ((currentDetail.getType() == LocInvType.BOX.key && detail.getType() == LocInvType.BOX.key && detail.getBoxRuleId().equals(currentDetail.getBoxRuleId()))
                    || (currentDetail.getType() == LocInvType.SKU.key && detail.getType() == LocInvType.SKU.key && detail.getSkuId().equals(currentDetail.getSkuId()))) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            stockInDetails.remove(index);
        }
        updateCurrentCount(delta);
        addOperateRecord(delta);
        renumberDetails();
        refreshAdapter();
        // Deleting the last row closes the screen and posts a submit event with null rows,
        // together with the records collected so far, so the receiver must treat null as an
        // emptied list.
        if (stockInDetails.size() == 0) {
            finish();
            EventBus.getDefault().post(new SubmitEditStockInDetailBoxNumEvent(null, operateRecords));
        }
    }

    /**
     * 编辑sku数量
     */
    @Subscribe
    public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent event) {
        if (event == null) {
            return;
        }
        currentDetail = event.getDetail();
        if (currentDetail == null) {
            return;
        }
        // When maxNum is set, the limit is maxNum minus the pieces in every other row. For
        // example, maxNum 100 with another row of 2 boxes of 10 and a SKU row of 15 leaves 65. For
        // a box row, this is then divided by pieces per box, so 12 per box gives 5 boxes.
        Integer limit = this.maxNum != null ? this.maxNum : null;
        if (this.maxNum != null) {
            limit = NumberUtil.toInt(this.maxNum);
            for (StockInDetail detail : stockInDetails) {
                // The comparison is by reference, so only the selected row itself is skipped.
                if (detail == currentDetail) {
                    continue;
                }
                if (detail.getType() == LocInvType.BOX.key) {
                	limit = limit - (NumberUtil.toInt(detail.getSkuNum()) * NumberUtil.toInt(detail.getStockNum()));
                } else {
                    limit = limit - NumberUtil.toInt(detail.getStockNum());
                }
            }
            if (currentDetail.getType() == LocInvType.BOX.key) {
                limit = limit / NumberUtil.toInt(currentDetail.getSkuNum());
            }
        }
        // The dialog's lower bound is 1, the hint shows the computed maximum, and the input is
        // prefilled with the row's current count.
        dialog.setLimit(1, limit, getString(R.string.text_max_enabling) + limit);
        dialog.showSku(null, currentDetail.getStockNum(), currentDetail);
    }

    /**
     * 完成编辑SKU数量
     */
    private void onSkuNumConfirmed(String location, String skuNumber, BaseModel detail) {
        dialog.dismiss();
        updateStockNum(skuNumber);
    }

    @OnClick
    public void submit() {
        // Posts the rows in their displayed order, together with the operate records collected on
        // this screen.
        finish();
        EventBus.getDefault().post(new SubmitEditStockInDetailBoxNumEvent(stockInDetails, operateRecords));
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A new login closes the screen without posting any submit event, so the edits are
        // dropped.
        finish();
    }
}
