/*
 * Presents over-charge exceptions for a pending stock-in and lets the user back out or confirm.
 * start opens the screen and then posts a sticky event carrying the applies, details and
 * over-charge infos. The subscriber copies these into fields, and onViewReady groups the infos by
 * apply bill code into the adapter's list. Confirming finishes the screen and posts the same
 * applies and details onward, while back, a login success and the back key just finish.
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
import com.valrabex.wms.android.event.stockin.ContinueStockInEvent;
import com.valrabex.wms.android.event.stockin.SendStockInOverChargeDataEvent;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfo;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfoList;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows over-charge exceptions grouped by apply bill code. Its data arrives through a sticky
 * SendStockInOverChargeDataEvent subscriber, and confirming hands the applies and details back as a
 * ContinueStockInEvent.
 */
public class ExceptionOverChargeActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.layout_left) View mLayoutLeft;
    @BindView(R.id.img_left) ImageView mIvLeft;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.layout_right) View mLayoutRight;
    @BindView(R.id.tv_right) TextView mTvRight;
    @BindView(R.id.tv_summary) TextView mTvSummary;
    @BindView(R.id.rv_exception_list) RecyclerView mRvExceptionList;

    /**
     * Filled only by the sticky event subscriber; the applies and details are passed on unchanged
     * in ContinueStockInEvent.
     */
    private List<StockInApply> stockInApplies;
    private List<StockInDetail> stockInDetails;
    private List<InventoryInOverChargeInfo> overChargeInfos;
    /**
     * Holds one entry per distinct apply bill code, is rebuilt by buildOverChargeGroups and is
     * handed to the adapter.
     */
    private List<InventoryInOverChargeInfoList> overChargeGroups;

    private OverChargeListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_overcharge;
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initServices() {
        super.initServices();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorWarning_main));
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back_white);
        mTvTitle.setText(R.string.stock_in_2);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.stock_in_58);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Groups through a HashMap, so group order follows hash order, not input order. Infos with
     * codes A, B, A give two groups: A with two infos and B with one. A null or empty
     * overChargeInfos yields an empty, non-null group list.
     */
    private void buildOverChargeGroups() {
        //按申请单号分组超收信息
        Map<String, List<InventoryInOverChargeInfo>> infoMap = new HashMap<>();
        List<InventoryInOverChargeInfo> infos;
        if(null != overChargeInfos && overChargeInfos.size() > 0) {
            for (InventoryInOverChargeInfo info : overChargeInfos) {
                infos = infoMap.get(info.getApplyBillCode());
                if(null == infos) {
                    infos = new ArrayList<>();
                }
                infos.add(info);
                // Putting the list back matters only for the first info of a code; later infos
                // already add to the stored list.
                infoMap.put(info.getApplyBillCode(), infos);
            }
        }

        overChargeGroups = new ArrayList<>();
        if(infoMap.size() > 0) {
            for (String key : infoMap.keySet()) {
                InventoryInOverChargeInfoList overChargeInfoList = new InventoryInOverChargeInfoList();
                overChargeInfoList.setApplyBillCode(key);
                overChargeInfoList.setInventoryInOverChargeInfoList(infoMap.get(key));
                overChargeGroups.add(overChargeInfoList);
            }
        }
    }

    @Override
    protected void initListeners() {
        mRvExceptionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvExceptionList.setHasFixedSize(true);

        adapter = new OverChargeListAdapter(this);
        mRvExceptionList.setAdapter(adapter);
    }

    @Override
    protected void onViewReady() {
        // Grouping reads overChargeInfos, which only the sticky subscriber sets; if it has not run
        // by now, the list shows no groups.
        buildOverChargeGroups();
        showSummary();
        refreshList();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnClick
    public void config() {
        // Ignored while loading is showing, when mLayoutRight is also made unclickable.
        if (isLoadingShowing()) return;
        finish();
        EventBus.getDefault().post(new ContinueStockInEvent(stockInApplies, stockInDetails));
    }

    public static void start(Context context, List<StockInApply> applies, List<StockInDetail> details, List<InventoryInOverChargeInfo> overChargeInfos) {
        // A sticky post keeps the event for subscribers that register afterward, so posting it
        // after startActivity still reaches the new screen if that screen registers later.
        context.startActivity(new Intent(context, ExceptionOverChargeActivity.class));
        //发送粘连事件, 把数据带过去
        EventBus.getDefault().postSticky(new SendStockInOverChargeDataEvent(applies, details, overChargeInfos));
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key acts as the back button, but only when that button is visible, enabled
        // and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Because onLoadingShown makes mLayoutRight unclickable, the secondary key cannot confirm
        // while loading is showing.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /** 更新并列表显示 */
    private void refreshList() {
        // Passes the list reference and redraws every row, with no per-item diff.
        adapter.setBillList(overChargeGroups);
        adapter.notifyDataSetChanged();
    }

    /** 设置汇总提示文字 */
    private void showSummary() {
        mTvSummary.setText(R.string.stock_in_117);
    }

    /** 接收超收数据 */
    @Subscribe(sticky = true)
    public void onSendStockInOverChargeDataEvent(SendStockInOverChargeDataEvent event) {
        if(event != null) {

            stockInApplies = event.getApplies();
            stockInDetails = event.getDetails();
            overChargeInfos = event.getOverChargeInfos();

            // Removing the sticky event stops a later launch of this screen from receiving these
            // lists again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

}
