/*
 * Shows the seed baskets of one pick task in a grid, together with the task's number, counts, area
 * and delivery names. launch puts the task in the intent and posts the basket list as a sticky
 * event. The sticky handler keeps the list and removes the event, and onViewReady builds the grid
 * from the current user's style and column settings and fills it. The start button and the
 * secondary key both end in start(). A ReleaseTaskEvent naming this task plays an error sound and
 * shows a dialog whose confirm closes the screen.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.SendTradeDistributionFinishEvent;
import com.valrabex.wms.android.event.trade.SendTradeDistributionDataEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.trade.PickBasketSeed;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.GridSpacingDecoration;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradeDistributionActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_label_detail_num)
    TextView mTvLabelDetailNum;
    @BindView(R.id.tv_detail_num)
    TextView mTvDetailNum;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.rv_seed_list)
    RecyclerView mRvSeedList;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.layout_delivery)
    LinearLayout mLayoutDelivery;
    private CustomAlertDialog dialog;
    private TradeDistributionAdapter adapter;
    /**
     * Set from the "item" extra in initViews. It stays null when there is no intent or no extra,
     * and then fillTodoInfo and the release check do nothing.
     */
    private PickTodo pickTodo;
    /**
     * Filled by the sticky data event rather than the intent.
     */
    private List<PickBasketSeed> basketSeeds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_distribution;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            pickTodo = (PickTodo) intent.getSerializableExtra("item");
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mTvTitle.setText(R.string.title_distribution);
        mTvTitle.setVisibility(View.VISIBLE);

        // 显示右侧按钮
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_start);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Built once and reused for every matching release. It cannot be cancelled by back or an
        // outside touch, so confirm is the only way to close it.
        dialog = new CustomAlertDialog(this);
        dialog.setTitleRes(R.string.title_stop_advice);
        dialog.setMessageRes(R.string.msg_stop_advice);
        dialog.setPositiveButton(R.string.action_confirm, this::onDialogConfirmClick);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void onDialogConfirmClick(View view) {
        dialog.dismiss();
        // This activity also subscribes to FinishPickEvent, so confirming finishes it.
        EventBus.getDefault().post(new FinishPickEvent());
    }

    @Override
    protected void onViewReady() {
        User loginToken = sessionStore.getCurrentUser();
        // Without a logged-in user the method stops here, so the adapter is never created and
        // neither the task header nor the grid is filled.
        if (loginToken == null) {
            return;
        }
        int seedBasketStyle = loginToken.getSeedBasketStyle();
        mRvSeedList.setHasFixedSize(true);
        adapter = new TradeDistributionAdapter(this, seedBasketStyle);
        mRvSeedList.setAdapter(adapter);
        int seedColumnNum = loginToken.getSeedColumnNum();
        // The grid has as many columns as the user's seed column setting. GridLayoutManager
        // rejects a count below 1, so that setting must be at least 1.
        mRvSeedList.setLayoutManager(new GridLayoutManager(this, seedColumnNum));
        int spacing = getResources().getDimensionPixelOffset(R.dimen.little_margin);
        mRvSeedList.addItemDecoration(new GridSpacingDecoration(spacing, spacing));
        fillTodoInfo();
        refreshSeedList();
    }

    private void refreshSeedList() {
        // Nothing is pushed to the adapter until both the task and a non-empty basket list exist,
        // so an empty list leaves the grid as it was.
        if (null == pickTodo || null == basketSeeds || basketSeeds.size() == 0) {
            return;
        }
        adapter.setBasketSeeds(basketSeeds);
        adapter.notifyDataSetChanged();
    }

    private void fillTodoInfo() {
        if (pickTodo == null) {
            return;
        }
        mTvSn.setText(pickTodo.getSn());
        mTvSkuNum.setText(String.valueOf(pickTodo.getSkuNum()));

        mTvLabelDetailNum.setText(R.string.tip_trade_num);
        mTvDetailNum.setText(String.valueOf(pickTodo.getTradeNum()));

        mTvArea.setText(pickTodo.getArea());

        mLayoutDelivery.setVisibility(View.VISIBLE);
        mTvDelivery.setText(pickTodo.getDeliveryNamesStr());
    }

    @Override
    protected void onPrimaryKeyUp() {
        onBackPressed();
    }

    @Override
    protected void onSecondaryKeyUp() {
        // All three checks must pass. onLoadingShown clears clickable, so while loading is shown
        // the key does nothing.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen. It takes the same path as the start button, which
        // posts SendTradeDistributionFinishEvent.
        start();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every exit path, including start, FinishPickEvent and login success.
        overridePendingTransition(R.anim.common_in_from_up, R.anim.common_out_to_down);
    }

    @OnClick
    public void start() {
        // While the loading indicator is showing, start does nothing, so the screen cannot close
        // or post the finish event during that time.
        if (isLoadingShowing()) {
            return;
        }
        finish();
        EventBus.getDefault().post(new SendTradeDistributionFinishEvent());
    }

    @Subscribe(sticky = true)
    public void onSendTradeDistributionDataEvent(SendTradeDistributionDataEvent receiveBasketSeedsEvent) {
        if (null != receiveBasketSeedsEvent) {
            // The basket list is kept and the sticky event removed, so a later registration does
            // not receive the same list again.
            basketSeeds = receiveBasketSeedsEvent.getPickBasketSeeds();
            EventBus.getDefault().removeStickyEvent(receiveBasketSeedsEvent);
        }
    }

    // 当前任务被释放时提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        checkReleaseSn(event.getText());
    }

    private void checkReleaseSn(String text) {
        // A match needs a task with a non-empty number and a non-empty text, compared ignoring
        // case, so a release for "ab12" matches task "AB12".
        if (pickTodo != null && !StringUtils.isEmpty(pickTodo.getSn()) && !StringUtils.isEmpty(text)
                && (text.equalsIgnoreCase(pickTodo.getSn()))) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            dialog.show();
        }
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Turning clickable off blocks both taps on the start button and the secondary key while
        // loading; onLoadingDismissed turns it back on.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    public static void launch(Context context, PickTodo pickTodo, List<PickBasketSeed> pickBasketSeeds) {
        Intent intent = new Intent(context, TradeDistributionActivity.class);
        intent.putExtra("item", pickTodo);
        context.startActivity(intent);
        // The sticky post keeps the list available, so the activity still receives it when it
        // subscribes after this call returns; startActivity does not create the new screen
        // synchronously.
        EventBus.getDefault().postSticky(new SendTradeDistributionDataEvent(pickBasketSeeds));
    }
}
