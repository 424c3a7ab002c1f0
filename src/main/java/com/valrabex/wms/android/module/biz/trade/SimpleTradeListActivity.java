/*
 * Shows a read-only list of trades handed over by start(). The Intent carries no data. start()
 * posts the trades as a sticky SendTradeListDataEvent after launching, and the sticky subscriber
 * stores them in the trades field and removes the event. onViewReady then gives the field to
 * SimpleTradeListAdapter. The left toolbar area closes the screen through back(), and so does the
 * primary hardware key while that area is usable.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.SendTradeListDataEvent;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SimpleTradeListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private SimpleTradeListAdapter adapter;

    private List<Trade> trades;

    /**
     * Trades travel in a SendTradeListDataEvent rather than Intent extras. The sticky handler below receives
     * it once the screen registers.
     */
    public static void start(Context context, List<Trade> trades) {
        context.startActivity(new Intent(context, SimpleTradeListActivity.class));
        EventBus.getDefault().postSticky(new SendTradeListDataEvent(trades));
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Fires only while the left area is visible, enabled and clickable, so hiding or disabling
        // that area also turns off the key shortcut.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected int getLayoutId() {
        return 2131493005;
    }

    @Override
    protected void initViews() {
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        // initListeners must already have created the adapter. If no sticky event arrived, trades
        // is null and the list simply stays empty.
        adapter.setTrades(trades);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756468);
        mTvTitle.setVisibility(View.VISIBLE);
        // The right toolbar area is not used on this screen and is hidden.
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvList.setHasFixedSize(true);
        adapter = new SimpleTradeListAdapter(this);
        mRvList.setAdapter(adapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Subscribe(sticky = true)
    public void onSendTradeListDataEvent(SendTradeListDataEvent event) {
        // Removing the delivered event keeps a later opening of this screen from receiving the
        // same trades again.
        if (event != null) {
            trades = event.getTrades();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
