/*
 * Shows a list of StockInApply records, handed over by a sticky EventBus event, in a RecyclerView
 * backed by StockInHandoverAdapter. start opens the screen and posts the event. The sticky
 * subscriber stores the list and removes the event, and onViewReady passes the stored list to the
 * adapter. The back area and the primary hardware key both end the screen through back.
 */
package com.valrabex.wms.android.module.biz.common;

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
import com.valrabex.wms.android.event.stockin.SendApplySelectorDataEvent;
import com.valrabex.wms.android.event.stockin.SelectStockInApplyEvent;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.stock.StockInHandoverAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists stock-in applies for selection and closes once a SelectStockInApplyEvent event arrives or
 * login succeeds.
 */
public class StockInApplySelectorActivity extends BaseActivity {

    /**
     * Null until the sticky event is delivered; handed to the adapter as is.
     */
    private List<StockInApply> applyList;
    private StockInHandoverAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;

    /**
     * Needs the adapter created in initListeners; notifyDataSetChanged redraws every row for the
     * new list.
     */
    private void bindAdapterData() {
        adapter.setApplyList(applyList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The list is not put in the Intent. It is wrapped in a SendApplySelectorDataEvent for the event
     * bus, and the sticky subscriber onSendApplySelectorDataEvent receives it.
     */
    public static void start(Context context, List<StockInApply> applyList) {
        // EventBus keeps a sticky event until it is removed, so the list still reaches a
        // subscriber that registers after this post.
        context.startActivity(new Intent(context, StockInApplySelectorActivity.class));
        EventBus.getDefault().postSticky(new SendApplySelectorDataEvent(applyList));
    }

    @Override
    protected int getLayoutId() {
        return 2131493317;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Fires the back area's click only when that area can be tapped, so the hardware key acts
        // just like a tap.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewReady() {
        // Package mode is turned off before the list is bound.
        if (adapter != null) {
            adapter.setPackageMode(false);
        }
        bindAdapterData();
    }

    @Override
    protected void initData() {
        // Zero content insets let the custom header span the toolbar; the left back area is shown
        // and the right area hidden.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756865);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        // The adapter exists only from this point on, and bindAdapterData depends on it.
        adapter = new StockInHandoverAdapter(this);

        mRvTradeList.setLayoutManager(new LinearLayoutManager(this));
        mRvTradeList.setHasFixedSize(true);
        mRvTradeList.setAdapter(adapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse user) {
        finish();
    }

    @Subscribe
    public void onSelectStockInApplyEvent(SelectStockInApplyEvent event) {
        finish();
    }

    /**
     * Removing the sticky event stops a later launch from getting this same list.
     */
    @Subscribe(sticky = true)
    public void onSendApplySelectorDataEvent(SendApplySelectorDataEvent bean) {
        if (bean != null) {
            this.applyList = bean.getApplies();
            EventBus.getDefault().removeStickyEvent(bean);
        }
    }

}
