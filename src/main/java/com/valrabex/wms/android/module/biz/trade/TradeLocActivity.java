/*
 * Screen for looking up the pick locations behind a scanned trade number or batch number. Text
 * entered in mEtKeywords goes through submitKeywords, which clears the previous result and calls
 * queryPickDetail. The remote response arrives in onQuerySucceeded or onQueryFailed, and
 * showTradeView draws the stored PickTodo, trades and pick details into the header and the detail
 * list. scanMode picks trade or batch lookup; onViewReady restores it from the session store and
 * changeScanMode writes it back.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;

/** 订单货位反查页面 */
public class TradeLocActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mLayoutLeft)
    View mLayoutLeft;
    @BindView(R.id.mIvLeft)
    ImageView mIvLeft;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;

    @BindView(R.id.mLayoutTrade)
    View mLayoutTrade;
    @BindView(R.id.mTvSn)
    TextView mTvSn;
    @BindView(R.id.mTvStatus)
    TextView mTvStatus;
    @BindView(R.id.mRvDetailList)
    RecyclerView mRvDetailList;

    @BindView(R.id.mTvMode)
    TextView mTvMode;
    @BindView(R.id.mEtKeywords)
    ExecutableEditText mEtKeywords;

    /** 扫描模式：0 订单，1 批次 */
    private int scanMode = 0;

    /**
     * Together with trades and pickDetails, holds the result of the last successful query, which
     * showTradeView reads from these fields.
     */
    private PickTodo pickTodo;

    private List<Trade> trades;

    private List<PickDetail> pickDetails;

    /**
     * Trimmed text of the last submission; queryPickDetail sends it as the lookup key.
     */
    private String keywords;

    private TradeLocDetailAdapter detailAdapter;

    private TradeRemoteApi pickService;

    public static void start(final Context context) {
        Intent intent = new Intent(context, TradeLocActivity.class);
        // With these flags an existing instance already at the top is reused instead of a second
        // lookup screen being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_loc;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_left_up_blue);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.tab_loc_trade);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvDetailList.setLayoutManager(
            new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        );
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new TradeLocDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
        mEtKeywords.setExecutableArea(2);
        mEtKeywords.setExecuteWatcher(
            new ExecutableEditText.ExecuteWatcher() {
                @Override
                public void onExecute(final EditText editText) {
                    // The field's execute action submits in the same way as the keyboard's done or
                    // enter key.
                    submitKeywords();
                }

                @Override
                public void onContentChanged(final EditText editText) {
                }
            }
        );
        mEtKeywords.setOnEditorActionListener(this::onEditorAction);
        // Focus starts in the keyword field so input can be entered at once.
        mEtKeywords.requestFocus();
    }

    @Override
    protected void onLoginSucceed(final LoginResponse response) {
        // A completed login closes this screen instead of refreshing it.
        finish();
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as the back button only while that button is visible,
        // enabled and clickable; performClick goes through its bound listener to back().
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() &&
            mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        // Restores the mode saved by changeScanMode, so the screen reopens in the mode last used.
        scanMode = sessionStore.getTradeLocQueryMode();
        StoragePolicy policy = storageStore.getStoragePolicy();
        boolean enableDefecitve = policy != null && policy.getEnableDefectiveInventory();
        // The adapter is created in initListeners; this check guards the call if that has not
        // happened yet.
        if (detailAdapter != null) {
            detailAdapter.setDefectiveEnabled(enableDefecitve);
        }
        refreshScanMode();
    }

    @OnClick
    public void changeScanMode() {
        hideKeyboard(mEtKeywords);
        // Toggles the mode: 0 becomes 1, and any other value becomes 0.
        scanMode = scanMode == 0 ? 1 : 0;
        sessionStore.saveTradeLocatorQueryMode(scanMode);
        refreshScanMode();
    }

    @Override
    protected void initServices() {
        super.initServices();
        pickService = TradeRepositoryImpl.getInstance();
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // The hiding is posted to run after the current event; returning false leaves the touch
        // unconsumed, so the touched view still handles it.
        view.post(this::hideInputMethod);
        return false;
    }

    private void hideInputMethod() {
        hideSoftInputFrom(mEtKeywords);
    }

    private boolean onEditorAction(TextView textView, int code, KeyEvent event) {
        // Submits on the IME done action or on the key-up of Enter; the Enter key-down is ignored,
        // so a single press submits only once.
        if (EditorInfo.IME_ACTION_DONE == code ||
            (null != event && KeyEvent.ACTION_UP == event.getAction() &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {

            submitKeywords();
        }

        // Returns true for every action, including ones that did not submit, so the editor never
        // applies its default handling.
        return true;
    }

    /**
     * Hides the header and empties the list before each new query, so a failed lookup does not
     * leave the previous result on screen.
     */
    private void resetTradeView() {
        mLayoutTrade.setVisibility(View.GONE);
        mTvSn.setText(null);
        mTvStatus.setText(null);
        pickDetails = null;
        detailAdapter.setDetails(null);
        detailAdapter.notifyDataSetChanged();
    }

    private void refreshScanMode() {
        // Mode 0 shows the trade labels; any other value shows the batch labels.
        mTvMode.setText(scanMode == 0 ? R.string.lbl_trade_scan_mode :
            R.string.lbl_batch_scan_mode);
        mEtKeywords.setHint(
            scanMode == 0 ? R.string.hint_scan_loc_trade_no :
                R.string.hint_scan_loc_batch_no
        );
    }

    private void showTradeView() {
        mLayoutTrade.setVisibility(View.VISIBLE);
        mTvSn.setText(pickTodo != null ? pickTodo.getSn() : "");
        // Status is shown only in trade mode and uses the first returned trade; with scanMode 1,
        // or with a null or empty trade list, it stays empty.
        mTvStatus.setVisibility(scanMode == 0 ? View.VISIBLE : View.GONE);
        mTvStatus.setText(
            scanMode != 0 || trades == null || trades.size() <= 0 ?
                null : TradeStatus.getValueByKey(this, trades.get(0).getTradeStatus())
        );
        detailAdapter.setDetails(pickDetails);
        detailAdapter.notifyDataSetChanged();
    }

    private void submitKeywords() {
        // The text is trimmed and the field is cleared straight away; blank input only clears the
        // field and hides the keyboard.
        keywords = mEtKeywords.getText() != null ?
            mEtKeywords.getText().toString().trim() : null;
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);
        if (StringUtils.isNotEmpty(keywords)) {
            resetTradeView();
            queryPickDetail();
        }
    }

    private void queryPickDetail() {
        showLoading();
        // scanMode 0 queries by PickType.TRADE and any other value by PickType.BATCH.
        int pickMode = scanMode == 0 ? PickType.TRADE.key : PickType.BATCH.key;
        pickService.loadAllSkuPickDetail(
            keywords, pickMode, new ResponseCallback<GetPickDetailResponse>(this) {

                @Override
                public void onError(final int code, final String message) {
                    onQueryFailed(message);
                }

                @Override
                public void onSuccess(final GetPickDetailResponse response) {
                    onQuerySucceeded(
                        response.getPickTodo(), response.getTradeList(), response.getDetailList()
                    );
                }
            }
        );
    }

    private void onQueryFailed(String message) {
        dismissLoading();
        // A null or empty server message is replaced by err_pick_detail_not_found; in both cases
        // an error sound and a short toast follow.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.err_pick_detail_not_found);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onQuerySucceeded(final PickTodo pickTodo, final List<Trade> trades,
        final List<PickDetail> pickDetails) {
        dismissLoading();
        // Stored before showTradeView because that method reads these fields, not arguments.
        this.pickTodo = pickTodo;
        this.trades = trades;
        this.pickDetails = pickDetails;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        showTradeView();
    }
}
