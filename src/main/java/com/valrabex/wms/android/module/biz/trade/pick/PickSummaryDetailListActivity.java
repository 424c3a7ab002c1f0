/*
 * Shows a full list of pick details and hands the one the user taps back through an event. Callers
 * open it with start, which posts a sticky SendPickSummaryDetailListDataEvent holding the list and
 * the detail to focus. The sticky handler copies both values and removes the event. initListeners
 * creates the adapter, and onViewReady then either fills it and scrolls to the focused detail or
 * closes the screen when there is nothing to show. A tapped row arrives as
 * SelectPickSummaryDetailEvent, which closes the screen and reposts the detail as
 * SelectPickDetailEvent.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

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
import com.valrabex.wms.android.event.stockin.SelectPickSummaryDetailEvent;
import com.valrabex.wms.android.event.trade.SelectPickDetailEvent;
import com.valrabex.wms.android.event.trade.SendPickSummaryDetailListDataEvent;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 拣货明细
 *
 */
public class PickSummaryDetailListActivity extends BaseActivity {

    public static void start(Context context, PickDetail pickDetail, List<PickDetail> pickDetails) {
        Intent intent = new Intent(context, PickSummaryDetailListActivity.class);
        // With these flags, an instance already on top is reused and any activities above an
        // existing instance are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The event is posted sticky because the new screen subscribes only after startActivity
        // has returned. A sticky event still reaches a subscriber that registers later.
        EventBus.getDefault().postSticky(new SendPickSummaryDetailListDataEvent(pickDetail, pickDetails));
    }

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private PickSummaryDetailAdapter adapter;

    private List<PickDetail> detailList;

    private PickDetail focusDetail;

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key acts as the back button only while that button is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() &&
                mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected int getLayoutId() {
        return 2131493233;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onViewReady() {
        // If the sticky data has not filled detailList with at least one entry, the screen closes
        // at once.
        if (detailList == null || detailList.size() == 0) {
            finish();
            return;
        }

        adapter.setPickDetails(detailList);
        adapter.notifyDataSetChanged();

        int index = -1;
        if (focusDetail != null) {
            // indexOf uses PickDetail equality. If the focus detail is the fourth entry, index is
            // 3 and the list scrolls there; -1 (no focus, or not found) leaves the scroll position
            // unchanged.
            index = detailList.indexOf(focusDetail);
        }
        if (index > -1) {
            mRvList.scrollToPosition(index);
        }
    }

    @Override
    protected void initData() {
        // Sets the toolbar's content insets to zero so the custom back and title views start at
        // its edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756823);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        // The adapter is created here, and onViewReady relies on it already existing when it calls
        // setPickDetails.
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvList.setHasFixedSize(true);
        adapter = new PickSummaryDetailAdapter(this);
        mRvList.setAdapter(adapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A completed login closes this screen.
        finish();
    }

    @Subscribe(sticky = true)
    public void onSendPickSummaryDetailListDataEvent(SendPickSummaryDetailListDataEvent event) {
        if (event == null) {
            return;
        }
        detailList = event.getPickDetails();
        focusDetail = event.getPickDetail();
        // Removing the sticky event stops a later instance from receiving the same list again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void onSelectPickSummaryDetailEvent(SelectPickSummaryDetailEvent event) {
        PickDetail pickDetail = event.getDetail();
        if (pickDetail == null) {
            return;
        }
        // Choosing a row closes this screen and passes the detail back through
        // SelectPickDetailEvent.
        finish();
        EventBus.getDefault().post(new SelectPickDetailEvent(pickDetail));
    }
}
