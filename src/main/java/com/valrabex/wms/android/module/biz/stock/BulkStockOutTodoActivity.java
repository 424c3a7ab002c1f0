/*
 * Looks up bulk stock-out trades by a scanned bill code and hands a single trade on to
 * BulkStockOutActivity. A scan from the field's execute area or the Enter/Done action is trimmed
 * and sent to the trade service. The callback stores the returned trades in tradeList, which
 * refreshList shows either as a list or as the empty layout. A single trade opens at once with the
 * success sound; several wait until a SelectTradeEvent narrows the list to the picked one; none,
 * or an error, goes through the failure path. A FinishStockOutEvent clears the list for the next
 * bill.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.event.trade.FinishStockOutEvent;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BulkStockOutTodoActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, BulkStockOutTodoActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back a running instance and removes the activities
        // above it, rather than stacking a new copy.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    /**
     * Null or empty means nothing to show; with one trade or fewer, nothing is waiting for a
     * choice.
     */
    private List<Trade> tradeList;

    /***************************************************** 远程服务 *****************************************************/

    private TradeRemoteApi tradeService;

    /******************************************** 控件与适配器 ********************************************/

    private BulkStockOutTodoAdapter todoAdapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_empty)
    View mLayoutEmpty;
    @BindView(R.id.rv_trade_list)
    RecyclerView mRvTradeList;
    @BindView(R.id.et_bill_code)
    ExecutableEditText mEtBillCode;

    @Override
    protected int getLayoutId() {
        return 2131492978;
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void initViews() {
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
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756684);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvTradeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvTradeList.setHasFixedSize(true);
        todoAdapter = new BulkStockOutTodoAdapter(this);
        mRvTradeList.setAdapter(todoAdapter);

        mEtBillCode.setExecutableArea(2);
        mEtBillCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                submitBillCode();
            }

            @Override
            public void onContentChanged(EditText view) {

            }
        });
        mEtBillCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtBillCode.requestFocus();
    }

    /**
     * Always opens the element at index 0, so callers narrow the list to one trade first; after a
     * single result it already holds just one.
     */
    private void openFirstTrade() {
        if (tradeList == null || tradeList.size() == 0) {
            return;
        }
        BulkStockOutActivity.start(this, tradeList.get(0));
    }

    /***************************************************** 监听设置 *****************************************************/

    @OnClick
    public void back() {
        finish();
    }

    @OnTouch
    public boolean hideKeyboard(final View view) {
        view.post(this::showKeyboard);
        return false;
    }

    private void showKeyboard() {
        hideSoftInputFrom(mEtBillCode);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on the IME Done action or on the Enter key's release only, and returns true
        // either way, so the action counts as handled.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            submitBillCode();
        }
        return true;
    }

    private void clearTrades() {
        // Dropping the list makes refreshList show the empty layout, ready for the next bill code.
        this.tradeList = null;
        refreshList();
    }

    /***************************************************** 事件方法重写 *****************************************************/

    @Override
    protected void onLoginSucceed(LoginResponse token) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts like tapping the back area, only while that area is
        // visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }


    /***************************************************** 业务方法 *****************************************************/

    private void refreshList() {
        todoAdapter.setTrades(tradeList);
        todoAdapter.notifyDataSetChanged();
        // A null list counts as empty, and the empty layout takes the list view's place.
        if (tradeList == null || tradeList.size() == 0) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRvTradeList.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mRvTradeList.setVisibility(View.VISIBLE);
        }
    }

    private void submitBillCode() {
        String billCode = "";
        if (mEtBillCode.getText() != null) {
            billCode = mEtBillCode.getText().toString().trim();
        }
        // The field is cleared before the check, so a blank entry also leaves it empty.
        mEtBillCode.setText(null);
        hideKeyboard(mEtBillCode);

        // Blank input is dropped without a request, toast or sound.
        if (StringUtils.isNotEmpty(billCode)) {
            queryTrades(billCode);
        }
    }

    private void queryTrades(String billCode) {
        showLoading();
        // Both outcomes go to handlers that dismiss the loading indicator first.
        tradeService.loadBulkStockOutTodoList(billCode, new ResponseCallback<GetTradeListResponse>(this) {
            @Override
            public void onError(int errcode, String errmsg) {
                onQueryFailed(errmsg);
            }

            @Override
            public void onSuccess(GetTradeListResponse response) {
                onQuerySucceeded(response.getTradeList());
            }
        });
    }

    private void onQueryFailed(String errmsg) {
        dismissLoading();
        // Any failure discards earlier results, so the refreshList call below shows the empty
        // layout rather than a stale list.
        tradeList = null;
        // An empty or null server message falls back to the app's own string resource.
        if (!StringUtils.isNotEmpty(errmsg)) {
            errmsg = getString(2131757233);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errmsg, Toast.LENGTH_SHORT);
        refreshList();
    }

    private void onQuerySucceeded(List<Trade> tradeList) {
        dismissLoading();
        // An empty result goes through the failure path with its own message and the error sound.
        if (tradeList == null || tradeList.size() == 0) {
            onQueryFailed(getString(2131757453));
            return;
        }
        this.tradeList = tradeList;
        refreshList();
        // With more than one trade nothing opens until a SelectTradeEvent picks one.
        if (this.tradeList.size() == 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openFirstTrade();
        }
    }

    @Subscribe
    public void onFinishStockOutEvent(FinishStockOutEvent event) {
        clearTrades();
    }

    @Subscribe
    public void onSelectTradeEvent(SelectTradeEvent event) {
        // The event is ignored unless several trades are waiting; with none or one there is
        // nothing to pick from.
        if (tradeList == null || tradeList.size() <= 1) {
            return;
        }
        // The list from the service response is cleared and refilled in place with the picked
        // trade, so it must accept clear and add; openFirstTrade then opens that trade.
        tradeList.clear();
        tradeList.add(event.getTrade());
        refreshList();
        openFirstTrade();
    }

}
