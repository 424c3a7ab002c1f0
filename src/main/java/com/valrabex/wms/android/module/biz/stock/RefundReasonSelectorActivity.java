/*
 * initViews reads the owner id and current reason from the intent, and onViewReady checks the
 * owner before calling loadReasons. The remote StockInApi callback then hands the list to
 * onReasonsLoaded, or the message to showLoadError. Data reaches the list only through
 * refreshAdapter, which does nothing until initListeners has created the adapter. Taps come back
 * from the adapter as SelectRefundReasonEvent.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.event.stockin.SelectRefundReasonEvent;
import com.valrabex.wms.android.event.stockin.SubmitSelectedRefundReasonEvent;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.stock.GetReturnReasonListResponse;
import com.valrabex.wms.android.model.stock.ReturnReason;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the owner's return reasons and passes the tapped one back as a SubmitSelectedRefundReasonEvent. A
 * missing owner, a failed load or an empty list all close the screen with a message.
 */
public class RefundReasonSelectorActivity extends BaseActivity {
    private RefundReasonListAdapter adapter;

    /**
     * The reason the caller already chose, used only to highlight its row; null if the intent
     * carried none.
     */
    private ReturnReason currentReason;

    private String ownerId;

    @BindView(2131296548)
    ImageView mIvLeft;

    @BindView(2131296744)
    LinearLayout mLayoutLeft;

    @BindView(2131296861)
    LinearLayout mLayoutRight;

    @BindView(2131297107)
    RecyclerView mRvList;

    @BindView(2131297257)
    Toolbar mToolbar;

    @BindView(2131297879)
    TextView mTvTitle;

    /**
     * The last successfully loaded non-empty list, pushed to the adapter by refreshAdapter.
     */
    private List<ReturnReason> reasons;

    private StockInApi repository;

    /**
     * Shows the loading indicator; both callback paths hide it again through showLoadError or
     * onReasonsLoaded.
     */
    private void loadReasons() {
        showLoading();
        this.repository.listReturnReasons(this.ownerId, new ResponseCallback<GetReturnReasonListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                RefundReasonSelectorActivity.this.showLoadError(errorMsg);
            }

            @Override
            public void onSuccess(GetReturnReasonListResponse response) {
                RefundReasonSelectorActivity.this.onReasonsLoaded(response.getReasonList());
            }
        });
    }

    /**
     * Falls back to a string resource when the server message is null or empty. Because it
     * finishes the activity, every failure path ends the screen.
     */
    private void showLoadError(String errorMsg) {
        dismissLoading();
        String message = StringUtils.isNotEmpty(errorMsg) ? errorMsg : getString(2131757233);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        finish();
    }

    private void onReasonsLoaded(List<ReturnReason> reasonList) {
        // A null or empty list is handled like a failed load: showLoadError(null) shows the
        // fallback text and closes the screen.
        if (reasonList == null || reasonList.size() == 0) {
            showLoadError(null);
            return;
        }
        dismissLoading();
        this.reasons = reasonList;
        refreshAdapter();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP avoids stacking a second selector on top of an existing one. The
     * extras use the same keys that initViews reads back, and currentReason travels as a
     * Serializable.
     */
    public static void start(Context context, String ownerId, ReturnReason currentReason) {
        Intent intent = new Intent(context, RefundReasonSelectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_owner_id", ownerId);
        intent.putExtra("extra_current_reason", currentReason);
        context.startActivity(intent);
    }

    /**
     * Pushes both the list and the selection, then redraws all rows, because the adapter's setters
     * do not notify on their own.
     */
    private void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.setReasons(this.reasons);
            this.adapter.setSelectedReason(this.currentReason);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493005;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // 0 equals View.VISIBLE. The key press acts as a tap on the back area only when that area
        // is shown, enabled and clickable.
        if (this.mLayoutLeft.getVisibility() == 0 && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable())
            this.mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {}

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        // Without an owner id there is nothing to query, so the screen closes with the fallback
        // message before any request is made.
        if (StringUtils.isEmpty(this.ownerId)) {
            showLoadError(null);
            return;
        }
        loadReasons();
    }

    @Override
    protected void initServices() {
        super.initServices();
        // The remote StockInApi instance used by loadReasons.
        this.repository = StockInRemoteImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Zero insets let the custom toolbar content fill the width; only the back area and title
        // are shown, and the right action area is hidden.
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(2131756835);
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        // Vertical, non-reversed list. Fixed size is declared because content changes do not
        // resize the RecyclerView itself.
        this.mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.mRvList.setHasFixedSize(true);
        this.adapter = new RefundReasonListAdapter(this);
        this.mRvList.setAdapter(this.adapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A completed login closes this screen instead of reloading the list.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // With no intent, ownerId stays null, and onViewReady then closes the screen as a missing
        // owner.
        if (intent != null) {
            this.currentReason = (ReturnReason)intent.getSerializableExtra("extra_current_reason");
            this.ownerId = intent.getStringExtra("extra_owner_id");
        }
    }

    // a reason was tapped in the list: close and hand the choice back to the caller
    @Subscribe
    public void onSelectRefundReasonEvent(SelectRefundReasonEvent holder) {
        finish();
        // A distinct event type keeps the reply from being delivered back to this handler, which
        // listens for SelectRefundReasonEvent.
        EventBus.getDefault().post(new SubmitSelectedRefundReasonEvent(holder.getReason()));
    }
}
