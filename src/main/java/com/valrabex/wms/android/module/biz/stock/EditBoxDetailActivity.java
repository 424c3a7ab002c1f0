/*
 * Lets the user review a list of stock-in details, change the quantity of one row or delete rows,
 * and returns the result to the caller through EventBus. launch starts the screen with the total
 * count and the defective-inventory flag as extras, then posts the list as a sticky event;
 * onSendEditBoxDetailEvent picks it up and removes it. Once the view is ready, SKU rows are moved
 * behind box rows and the adapter is filled. Row actions arrive as delete and quantity events, and
 * both set selectedDetail, which the shared quantity dialog's callback then writes to. The right
 * header area posts the list in SubmitEditBoxDetailEvent and closes, while the back area closes
 * without posting.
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
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stock.SendEditBoxDetailEvent;
import com.valrabex.wms.android.event.stock.SubmitEditBoxDetailEvent;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for editing a stock-in detail list passed in by sticky event; edits are made on that list
 * in place and sent back through SubmitEditBoxDetailEvent when the screen closes.
 */
public class EditBoxDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * The list received from the sticky event, null until it arrives; removals, reordering and
     * quantity changes act on this object.
     */
    private List<StockInDetail> details;
    /**
     * Total quantity from the intent extra; when absent or the text "null", quantity edits get no
     * upper limit.
     */
    private String num;
    private EditBoxDetailAdapter adapter;
    /**
     * Row named by the most recent delete or edit event; applyStockNum writes the dialog result
     * into it.
     */
    private StockInDetail selectedDetail;
    private SkuNumEditDialog skuNumDialog;
    private boolean enableDefectiveInv;

    /**
     * Posting after startActivity still reaches the new screen because a sticky subscriber
     * receives the last posted sticky event when it registers, even if it registers later.
     */
    public static void launch(Context context, String num, List<StockInDetail> details, boolean enableDefectiveInv) {
        Intent intent = new Intent(context, EditBoxDetailActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("enable_defective_inv", enableDefectiveInv);
        context.startActivity(intent);

        {
            // 发送事件
            SendEditBoxDetailEvent event = new SendEditBoxDetailEvent(details);
            EventBus.getDefault().postSticky(event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_in_detail;
    }

    @Override
    protected void initData() {

        mToolbar.setContentInsetsAbsolute(0, 0);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.stock_in_detail);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.selector_img_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.edit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {

        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(false);
        // Only the new quantity is used; the plate number and the returned item are ignored, and
        // the change goes to selectedDetail.
        skuNumDialog.setCallback((newPlateNum, newSkuNum, item) -> {
            skuNumDialog.dismiss();
            applyStockNum(newSkuNum);
        });
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvDetailList.setHasFixedSize(true);
        adapter = new EditBoxDetailAdapter(this);
        // enableDefectiveInv must already have been read from the intent by initViews, otherwise
        // the adapter gets the default false.
        adapter.setShowInvProperty(enableDefectiveInv);
        mRvDetailList.setAdapter(adapter);
    }

    @OnClick
    public void back() {

        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {

        // Hardware key shortcut that acts only when the back area could also be tapped by hand, so
        // a hidden or disabled button is not triggered.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isClickable() && mLayoutLeft.isEnabled()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isClickable() && mLayoutRight.isEnabled()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {

        finish();
    }

    @Override
    protected void initViews() {

        Intent intent = getIntent();
        if (intent != null) {
            num = intent.getStringExtra("num");
            enableDefectiveInv = intent.getBooleanExtra("enable_defective_inv", false);
        }
    }

    @Subscribe
    public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent event) {

        if (event == null) {
            return;
        }

        selectedDetail = event.getDetail();
        if (selectedDetail == null) {
            return;
        }

        // 删除
        int removeIndex = -1;
        // Rows match by type plus identity: box rows by box rule id, SKU rows by SKU id. Only the
        // first match is removed, and an event that matches nothing removes nothing but still
        // renumbers and refreshes.
        for (int i = 0; i < details.size(); i++) {
            StockInDetail detail = details.get(i);
            if (selectedDetail.getType() == LocInvType.BOX.key
                    && detail.getType() == LocInvType.BOX.key
                    && detail.getBoxRuleId().equals(selectedDetail.getBoxRuleId())) {
                removeIndex = i;
                break;
            }

            if (selectedDetail.getType() == LocInvType.SKU.key
                    && detail.getType() == LocInvType.SKU.key
                    && detail.getSkuId().equals(selectedDetail.getSkuId())) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex > -1) {
            details.remove(removeIndex);
        }

        // 重置顺序号
        resetDetailNumbers();
        // 更新列表
        refreshAdapter();

        // An emptied list is reported as null rather than as an empty list, and the screen closes
        // since nothing is left to edit.
        if (details.size() == 0) {
            // 发送事件
            EventBus.getDefault().post(new SubmitEditBoxDetailEvent(null));
            finish();
        }
    }

    @Subscribe
    public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent event) {

        if (event == null) {
            return;
        }

        selectedDetail = event.getDetail();
        if (selectedDetail == null) {
            return;
        }

        // -1 stands for no upper limit and is kept when num is missing. Otherwise the limit is num
        // minus what every other row already takes: box rows count skuNum × stockNum units, SKU
        // rows count stockNum.
        int maxValue = -1;
        if (num != null && !num.equalsIgnoreCase("null")) {
            maxValue = NumberUtil.toInt(num);
            for (StockInDetail detail : details) {
                if (detail == selectedDetail) {
                    continue;
                }

                if (detail.getType() == LocInvType.BOX.key) {
                    maxValue -= NumberUtil.toInt(detail.getSkuNum()) * NumberUtil.toInt(detail.getStockNum());
                } else {
                    maxValue -= NumberUtil.toInt(detail.getStockNum());
                }
            }

            // 箱规数量
            if (selectedDetail.getType() == LocInvType.BOX.key) {
                // For a box row the remaining units become whole boxes by integer division.
                // Example: num 100, another box row 10 × 3 = 30 and a SKU row of 20 leave 50; a
                // selected box of 12 per box gives a limit of 4.
                maxValue /= NumberUtil.toInt(selectedDetail.getSkuNum());
            }
        }

        // Lower bound is 1, and the message shows the computed maximum.
        skuNumDialog.setLimit(1, maxValue == -1 ? null : maxValue, getString(R.string.hp001_54) + maxValue);

        skuNumDialog.showSku(null, selectedDetail.getStockNum(), selectedDetail);
    }

    @Subscribe(sticky = true)
    public void onSendEditBoxDetailEvent(SendEditBoxDetailEvent event) {

        if (event != null) {
            // After the list is taken, the sticky event is removed so that a later registration
            // does not receive this same list again.
            details = event.getDetailList();
            // 移除粘性事件
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Sends the list with all edits made here; if no sticky event arrived, the list sent is null.
     */
    @OnClick
    public void submitEdit() {

        // 发送事件
        EventBus.getDefault().post(new SubmitEditBoxDetailEvent(details));
        finish();
    }

    @Override
    protected void onViewReady() {

        // Reordering happens before the first fill, so the first display already shows box rows
        // ahead of SKU rows.
        moveSkuDetailsToEnd();

        refreshAdapter();
    }

    private void applyStockNum(String stockNum) {

        if (selectedDetail == null) {
            return;
        }

        // 库存量
        selectedDetail.setStockNum(stockNum);

        refreshAdapter();
    }

    /**
     * Moves SKU rows to the end while keeping the relative order of each kind. It walks a copy
     * while editing details, and i tracks where the current element sits in details. Removing a
     * SKU at i shifts the next element into i, so i only advances past kept rows. Example: [S1,
     * B1, S2, B2] becomes [B1, S2, B2, S1], then [B1, B2, S1, S2].
     */
    private void moveSkuDetailsToEnd() {

        if (details == null || details.size() == 0) {
            return;
        }

        List<StockInDetail> cloneDetails = new ArrayList<>(details);
        // 将商品详情放置末尾
        if (cloneDetails.size() > 0) {
            int i = 0;
            for (StockInDetail detail : cloneDetails) {
                if (detail.getType() == LocInvType.SKU.key) {
                    // the following elements shift down, so the index stays
                    details.remove(i);
                    details.add(detail);
                } else {
                    i++;
                }
            }
        }
    }

    private void refreshAdapter() {

        adapter.setDetails(details);
        adapter.notifyDataSetChanged();
    }

    /**
     * Numbers rows from 0 in list order, so after a removal the numbers leave no gap.
     */
    private void resetDetailNumbers() {

        int no = 0;
        for (StockInDetail detail : details) {
            detail.setNo(no);
            no++;
        }
    }
}
