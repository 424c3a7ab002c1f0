/*
 * Shows a list of exception trades that reaches the screen through a sticky EventBus event, while
 * the intent carries only the two flags, the title and the button text. startWithOptions launches
 * the screen and posts the list. initViews reads the extras, initData builds the toolbar from
 * them, initListeners creates the adapter, and onViewReady fills the summary and the list from the
 * field set by the sticky subscriber. Confirming posts a ConfirmExceptionTradeEvent with the list,
 * and backing out posts an IgnoreExceptionTradeEvent. A successful login closes the screen without
 * posting either event.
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
import com.valrabex.wms.android.event.trade.ExceptionTradeListEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a list of exception trades with an optional back button and an optional confirm button.
 * Confirming sends the list back as a ConfirmExceptionTradeEvent; backing out posts an IgnoreExceptionTradeEvent
 * instead.
 */
public class CommonExceptionTradeActivity extends BaseActivity {

    /**
     * 异常订单列表
     */
    private List<ExceptionTrade> exceptionTrades;

    /**
     * 是否需要完成按钮
     */
    private boolean needConfirm;

    /**
     * 是否需要返回按钮
     */
    private boolean needBack;

    /**
     * 标题
     */
    private String title;

    /**
     * 右侧按钮文本
     */
    private String rightButtonText;

    /**
     * The bound views below are assigned by CommonExceptionTradeActivity_ViewBinding and set back
     * to null by its unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_left)
    TextView mTvLeft;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.tv_summary)
    TextView mTvSummary;

    @BindView(R.id.rv_exception_list)
    RecyclerView mRvExceptionList;

    /**
     * Created in initListeners, so refreshExceptionList must not run before that hook.
     */
    private ExceptionTradeAdapter adapter;

    public static void start(Context context, List<ExceptionTrade> exceptionTrades, boolean needConfirm, boolean needBack) {
        // Passing null for the title and the button text makes initData fall back to the default
        // title and confirm label.
        startWithOptions(context, exceptionTrades, needConfirm, needBack, null, null);
    }

    public static void startWithOptions(Context context, List<ExceptionTrade> exceptionTrades, boolean needConfirm, boolean needBack, String title, String rightButtonText) {
        Intent intent = new Intent(context, CommonExceptionTradeActivity.class);
        intent.putExtra("extra_is_need_confirm", needConfirm);
        intent.putExtra("extra_is_need_back", needBack);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_right_btn", rightButtonText);
        context.startActivity(intent);
        // The list travels as a sticky event, not an extra, and is posted after startActivity
        // returns. startActivity does not create the activity synchronously, so only the sticky
        // form lets onSendExceptionTradeDataEvent still receive the list when it registers later.
        EventBus.getDefault().postSticky(new ExceptionTradeListEvent(exceptionTrades));
    }

    /**
     * 刷新异常订单列表
     */
    private void refreshExceptionList() {
        // Hands the adapter the current list reference, which may be null if no sticky event
        // arrived. notifyDataSetChanged then redraws every row.
        adapter.setTrades(this.exceptionTrades);
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新订单汇总信息
     */
    private void updateSummary() {
        // A null list counts as 0. With three trades, the format argument is 3.
        mTvSummary.setText(getString(R.string.title_warn_input_exception_trade_summary, exceptionTrades == null ? 0 : exceptionTrades.size()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_exception_trade_list;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts like the back button, but only while it is shown, enabled
        // and clickable. Left hidden, the key does nothing.
        if(mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // onLoadingShown clears the clickable flag, so the secondary key cannot confirm while
        // loading is in progress.
        if(mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks the right button during loading and is restored in onLoadingDismissed. Both touch
        // and onSecondaryKeyUp honour this flag.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onViewReady() {
        // Both steps read exceptionTrades, so they only show data if the sticky list arrived
        // before this hook.
        updateSummary();
        refreshExceptionList();
    }

    @OnClick(R.id.layout_right)
    public void confirm() {
        // Checks loading state as well, so a click that gets past the clickable flag still cannot
        // confirm mid-load.
        if (isLoadingShowing()) {
            return;
        }
        // The list is handed back only on this path. Leaving through back posts an IgnoreExceptionTradeEvent
        // instead.
        finish();

        //带回确认后的数据
        EventBus.getDefault().post(new ConfirmExceptionTradeEvent(exceptionTrades));
    }

    @Override
    protected void initData() {
        //隐藏Toolbar左右缩进
        mToolbar.setContentInsetsAbsolute(0, 0);
        // The toolbar background is forced to black no matter what the layout sets.
        mToolbar.setBackgroundColor(getResources().getColor(R.color.black));

        //设置标题
        if (StringUtils.isNotEmpty(title)) {
            mTvTitle.setText(title);
        } else {
            // Used when the title extra is null or empty.
            mTvTitle.setText(R.string.title_activity_exception_trade_list);
        }
        mTvTitle.setVisibility(View.VISIBLE);

        //显示返回
        if (needBack) {
            // Without needBack, the left layout keeps whatever visibility the layout file gives
            // it.
            mLayoutLeft.setVisibility(View.VISIBLE);
            mIvLeft.setImageResource(R.drawable.ic_arrow_back_white_24dp);
            mIvLeft.setVisibility(View.VISIBLE);
        }

        //设置右侧按钮
        if (needConfirm) {
            if (StringUtils.isNotEmpty(rightButtonText)) {
                mTvRight.setText(rightButtonText);
            } else {
                // Falls back to the standard confirm label when no text was passed.
                mTvRight.setText(R.string.label_button_confirm);
            }
            mTvRight.setVisibility(View.VISIBLE);
            mLayoutRight.setVisibility(View.VISIBLE);

        } else {
            // GONE also makes onSecondaryKeyUp skip the click, because it requires the layout to
            // be VISIBLE.
            mLayoutRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        mRvExceptionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Fixed size tells RecyclerView that adapter changes do not resize the list view itself.
        mRvExceptionList.setHasFixedSize(true);

        // The false argument is passed to the adapter unchanged, and its meaning lies in
        // ExceptionTradeAdapter.
        adapter = new ExceptionTradeAdapter(this, false);
        mRvExceptionList.setAdapter(adapter);
    }

    @OnClick(R.id.layout_left)
    public void ignore() {
        // Sends the left button through the same path as the system back key, so both post
        // IgnoreExceptionTradeEvent.
        onBackPressed();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // Closes the screen with no Confirm or Ignore event, so listeners waiting for one of them
        // get nothing.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to false for both flags and null for both strings, which
            // initData reads as no back button, no confirm button and default title.
            needConfirm = intent.getBooleanExtra("extra_is_need_confirm", false);
            needBack = intent.getBooleanExtra("extra_is_need_back", false);
            title = intent.getStringExtra("extra_title");
            rightButtonText = intent.getStringExtra("extra_right_btn");
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. finish closes the screen, and the IgnoreExceptionTradeEvent below
        // reports that picking stops.
        finish();

        //返回停止拣货
        EventBus.getDefault().post(new IgnoreExceptionTradeEvent());
    }

    @Subscribe(sticky = true)
    public void onSendExceptionTradeDataEvent(ExceptionTradeListEvent event) {
        // Stores the list reference and then removes the sticky event, so a later registration
        // does not get the same list again.
        if (event != null) {
            exceptionTrades = event.getExceptionTrades();

            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
