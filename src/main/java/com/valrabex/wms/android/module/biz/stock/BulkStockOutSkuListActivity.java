/*
 * Shows the SKU lines of one trade passed in through the Intent as a read-only vertical list.
 * initListeners creates the adapter before onViewReady runs. onViewReady sets the adapter's
 * checkable mode from the storage policy and then starts loadTradeDetails, whose result is handed
 * to the adapter in full. The screen closes on back, after a successful login, or when any
 * FinishStockOutEvent arrives.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.FinishStockOutEvent;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.GetTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.trade.TradeSkuListAdapter;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BulkStockOutSkuListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /* SKU列表 */
    @BindView(R.id.rv_sku_list)
    RecyclerView mRvSkuList;

    /**
     * Read from the "trade" extra. If it is null, onViewReady returns before loading anything and
     * the list stays empty.
     */
    private Trade trade;
    private TradeRemoteApi tradeService;
    /**
     * Replaced as a whole by each successful load and passed to the adapter as received, even when
     * null.
     */
    private List<TradeDetail> tradeDetails;
    private TradeSkuListAdapter skuAdapter;

    public static void start(Context context, Trade trade) {
        Intent intent = new Intent(context, BulkStockOutSkuListActivity.class);

        intent.putExtra("trade", trade);
        context.startActivity(intent);
    }

    @OnClick
    public void back() {
        // Finishes directly, without the confirmation the parent bulk screen shows.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            trade = (Trade) intent.getSerializableExtra("trade");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_base_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.sku_list);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The adapter is created here, before onViewReady, which needs it to set the checkable
        // mode.
        mRvSkuList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mRvSkuList.setHasFixedSize(true);

        skuAdapter = new TradeSkuListAdapter(this);
        mRvSkuList.setAdapter(skuAdapter);
    }

    @Override
    protected void onViewReady() {
        if (null == trade) {
            return;
        }

        StoragePolicy policy = storageStore.getStoragePolicy();

        // Rows are checkable only when a policy exists and it enables defective inventory. With no
        // policy the list is plain.
        boolean checkable = null != policy && policy.getEnableDefectiveInventory();

        if (null != skuAdapter) {
            // Set before loading so the rows are drawn in the right mode from the first bind.
            skuAdapter.setCheckable(checkable);
        }

        loadTradeDetails();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Subscribe
    public void onFinishStockOutEvent(FinishStockOutEvent event) {
        // 出库完成，退出
        finish();
    }

    // 加载交易商品明细列表[S]=================================================
    private void loadTradeDetails() {
        if (null == trade) {
            return;
        }

        // The indicator is cleared in both callbacks, on error and on success.
        showLoading();

        String tradeId = trade.getTradeId();

        tradeService.loadTradeDetailList(tradeId, new ResponseCallback<GetTradeDetailListResponse>(
                this) {

            @Override
            public void onError(int errorCode, String errorMessage) {
                onTradeDetailsError(errorMessage);
            }

            @Override
            public void onSuccess(GetTradeDetailListResponse response) {
                onTradeDetailsLoaded(response.getDetailList());
            }

        });
    }

    private void onTradeDetailsError(String errorMessage) {
        dismissLoading();

        // An empty or null server message is replaced with the generic error text.
        if (!StringUtils.isNotEmpty(errorMessage)) {
            errorMessage = getString(R.string.error_common);
        }

        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * On success the previous list is discarded and replaced by the new one.
     */
    private void onTradeDetailsLoaded(List<TradeDetail> tradeDetails) {
        dismissLoading();

        this.tradeDetails = tradeDetails;

        refreshSkuList();
    }
    // 加载交易商品明细列表[E]--------------------------------------------------

    // 刷新界面所有信息[S]=================================================
    private void refreshSkuList() {
        // The whole list is replaced, so the adapter is fully refreshed. It scrolls to the top
        // only when there is at least one row.
        skuAdapter.setDetails(tradeDetails);
        skuAdapter.notifyDataSetChanged();

        if (tradeDetails != null && tradeDetails.size() > 0) {
            mRvSkuList.scrollToPosition(0);
        }
    }
    // 刷新界面所有信息[E]--------------------------------------------------

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bulk_stock_out_sku_list;
    }
}
