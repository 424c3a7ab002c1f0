/*
 * Runs a scan-based spot check of the trades in one wave. start() passes the examine type and the
 * trade and SKU counts as intent extras, and hands over the wave as a sticky event. Once the view
 * is ready, the screen fills the wave header and asks TradeRemoteApi for the wave's trade list.
 * showTrades indexes that list by lowercased trade number and express number and, for the
 * end-point types, seeds the shown rows with the first and last trade. Each scanned code marks its
 * matching trades finished in submitCode, and once every shown trade is finished the wave goes on
 * to LotteryExamineActivity, either right after a scan or through commit().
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
import com.valrabex.wms.android.event.trade.SendLotteryExamineEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.GetLotteryExamineTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.LotteryExamineType;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LotteryExamineTypeActivity extends BaseActivity{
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
    @BindView(R.id.rv_single_trade_detail)
    RecyclerView mRvSingleTradeDetail;
    @BindView(R.id.et_code)
    ExecutableEditText mEtCode;
    @BindView(R.id.tv_wave_no)
    TextView mTvWaveNo;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_trade_num)
    TextView mTvTradeNum;

    /**
     * Holds a LotteryExamineType key read from the "title" extra; it decides the load type, the
     * rows seeded in showTrades and how submitCode treats a match.
     */
    private int examineType;
    /**
     * tradeNum and skuNum come from the trade_size and sku_size extras and are only shown in the
     * wave header; they do not limit or check the scan.
     */
    private int tradeNum;
    private int skuNum;

    private Wave wave;
    /**
     * All trades returned for the wave, in server order; in random modes a trade's position here
     * gives the number shown for it. Null until showTrades runs.
     */
    private List<Trade> trades;
    /**
     * The rows the adapter displays; the adapter holds this same list. A trade counts toward
     * completion only once it is in here and finished.
     */
    private List<Trade> examinedTrades;
    private boolean produceBatchSnEnabled;
    private LotteryExamineTypeAdapter adapter;

    /**
     * Maps each lowercased trade or express number to every trade carrying it. It stays null until
     * showTrades runs, so a scan made before loading completes is reported as not found.
     */
    private Map<String, List<Trade>> tradesByCode;

    private TradeRemoteApi examineService;


    @Override
    protected int getLayoutId() {
        return 2131493177;
    }
    /**
     * Sticky, so the SendLotteryExamineEvent posted in start() still arrives if it is posted before this screen
     * registers.
     */
    @Subscribe(sticky = true)
    public void onSendLotteryExamineEvent(SendLotteryExamineEvent event) {
        // A null event leaves the previous wave in place; the wave is read later by
        // refreshWaveInfo, loadTrades and both LotteryExamineActivity launches.
        if (event != null) {
            this.wave = event.getWave();
        }
    }

    @Override
    protected void initListeners() {
        mRvSingleTradeDetail.setLayoutManager(new LinearLayoutManager(this));
        mRvSingleTradeDetail.setHasFixedSize(true);
        adapter = new LotteryExamineTypeAdapter(this);
        mRvSingleTradeDetail.setAdapter(adapter);
        mEtCode.setExecutableArea(2);
        // Triggering the edit text's execute area submits the code the same way as the keyboard
        // action handled in onCodeEditorAction.
        mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitCode();
            }
            @Override
            public void onContentChanged(EditText editText) { }
        });
        mEtCode.setOnEditorActionListener((view, actionId, event) -> onCodeEditorAction(view, actionId, event));
        mEtCode.requestFocus();
    }

    /**
     * Bound to touches on the root layout; returning false leaves the touch unconsumed, so the
     * touched view still handles it.
     */
    @OnTouch
    public boolean hideInput() {
        hideSoftInputFrom(mEtCode);
        return false;
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.examineService = TradeRepositoryImpl.getInstance();
    }

    @OnClick
    public void back() {
        finish();
    }

    @Subscribe
    public void onFinishExamineEvent(ScanStopEvent event) {
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // Missing extras fall back to the NORMAL key and counts of zero; with no intent at all
            // the fields keep their zero defaults.
            this.examineType = intent.getIntExtra("title", LotteryExamineType.NORMAL.key);
            this.tradeNum = intent.getIntExtra("trade_size", 0);
            this.skuNum = intent.getIntExtra("sku_size", 0);
        }
    }

    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        // A missing storage policy counts as batch serial numbers off; the flag is sent with the
        // load request.
        this.produceBatchSnEnabled = (policy != null && policy.getEnableProduceBatchSn());
        // Both calls need the wave from the sticky event; without it the header stays empty and
        // loadTrades reports a load failure.
        refreshWaveInfo();
        loadTrades();
    }

    @Override
    protected void initData() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(LotteryExamineType.getValueByKey(LotteryExamineTypeActivity.this, examineType));
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mTvRight.setText(2131755060);
        this.mTvRight.setTextColor(getResources().getColor(2131099720));
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    private boolean onCodeEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the soft keyboard's done action or a physical Enter key-down; returning
        // false leaves the event unconsumed, so default handling still runs.
        if ((EditorInfo.IME_ACTION_DONE == actionId)
            || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
            submitCode();
        }
        return false;
    }

    public static void start(Context context, int examineType, Wave wave, int tradeNum, int skuNum) {
        Intent intent = new Intent(context, LotteryExamineTypeActivity.class);
        intent.putExtra("title", examineType);
        intent.putExtra("trade_size", tradeNum);
        intent.putExtra("sku_size", skuNum);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendLotteryExamineEvent(wave));
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While loading, the right toolbar area cannot be clicked, which also makes
        // onSecondaryKeyUp ignore its key; onLoadingDismissed restores it.
        this.mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        this.mLayoutRight.setClickable(true);
    }

    @OnClick
    public void commit() {
        // Commit does nothing during loading, and until isAllFinished holds it gives an error
        // sound and toast instead of opening the next screen.
        if (isLoadingShowing()) {
            return;
        }
        if (!isAllFinished()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757253, Toast.LENGTH_SHORT);
            return;
        }
        LotteryExamineActivity.start(this, wave);
    }

    private void submitCode() {
        String barcode = null;
        if (mEtCode.getText() != null) {
            // Codes are trimmed and lowercased to match the keys built in showTrades. The field is
            // cleared before any check, so an empty or unknown code still leaves it ready for the
            // next scan.
            barcode = mEtCode.getText().toString().trim().toLowerCase();
        }
        mEtCode.setText("");
        this.hideInput();
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        List<Trade> findTrades = null;
        if (tradesByCode != null) {
            findTrades = tradesByCode.get(barcode);
        }
        if (findTrades == null || findTrades.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757593, Toast.LENGTH_SHORT);
            return;
        }

        // Stays true when no matched trade changed state, which triggers the error below.
        boolean isFind = true;
        for (Trade trade : findTrades) {
            int index = trades.indexOf(trade);
            // In ENDS mode only the seeded first and last trades can be ticked; a matched trade
            // outside them, or one already finished, is skipped. Example: with five trades,
            // scanning the third trade's code changes nothing and reports an error.
            if (examineType == LotteryExamineType.ENDS.key) {
                if (!examinedTrades.contains(trade) || trade.getIsFinished()) {
                    continue;
                }
                trade.setIsFinished(true);
                isFind = false;
            } else if (examineType == LotteryExamineType.RANDOM.key
                    || examineType == LotteryExamineType.ENDS_AND_RANDOM.key) {
                if (trade.getIsFinished()) {
                    continue;
                }
                // Random modes add a scanned trade that is not yet shown, numbered by its position
                // in the full list. Scanning the trade at index 2 sets its number to "3", appends
                // it and scrolls to the new last row. End-point trades that are already shown are
                // only ticked.
                if (!examinedTrades.contains(trade)) {
                    trade.setNo(String.valueOf(index + 1));
                    examinedTrades.add(trade);
                    mRvSingleTradeDetail.smoothScrollToPosition(examinedTrades.size() - 1);
                }
                trade.setIsFinished(true);
                isFind = false;
            }
        }
        // Reached when every matched trade was skipped, as on a repeat scan of a finished trade,
        // and on every scan for an examine type that neither branch handles.
        if (isFind) {
            FeedbackUtils.showToastRes(this, 2131757593, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
        //刷新列表
        refreshTradeList();
        refreshCommitColor();
        // In ENDS mode the two seeded trades are enough; in random modes every loaded trade must
        // be shown first, so three trades need three distinct scans before isAllFinished is
        // checked and LotteryExamineActivity opens.
        if (examineType == LotteryExamineType.ENDS.key || examinedTrades.size() == trades.size()) {
            if (isAllFinished()) {
                LotteryExamineActivity.start(this, wave);
            }
        }
    }

    private void refreshTradeList() {
        // Passes the list itself, so trades that submitCode appends reach the adapter;
        // notifyDataSetChanged then rebinds every row, including finished marks changed in place.
        adapter.setTrades(examinedTrades);
        adapter.notifyDataSetChanged();
    }

    private boolean isAllFinished() {
        // An empty or unloaded list never counts as finished, so commit stays blocked before any
        // rows exist.
        if (examinedTrades == null || examinedTrades.size() == 0) {
            return false;
        }
        for (Trade trade : examinedTrades) {
            if (!trade.getIsFinished()) {
                return false;
            }
        }
        return true;
    }

    private void refreshCommitColor() {
        // The commit label switches colour once every shown trade is finished; otherwise it keeps
        // the colour set in initData.
        this.mTvRight.setTextColor(isAllFinished()
                ? getResources().getColor(2131099743)
                : getResources().getColor(2131099720));
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Forwards the key to the left area, which runs back(), only when that area is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Forwards the key to the right area, which runs commit(); the area is unclickable while
        // loading, so the key is ignored then.
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    private void refreshWaveInfo() {
        // Without a wave, the header is left unchanged.
        if (wave == null)  {
            return;
        }
        this.mTvWaveNo.setText(wave.getWaveNo());
        this.mTvTotalNum.setText(String.valueOf(skuNum));
        this.mTvTradeNum.setText(String.valueOf(tradeNum));
    }

    private void showTrades(List<Trade> trades) {
        // An empty or null result is reported as a load failure with the default message, and the
        // existing lists are kept.
        if (trades == null || trades.size() == 0) {
            onLoadFailed(null);
            return;
        }
        dismissLoading();
        this.trades = trades;
        this.examinedTrades = new ArrayList<>();
        this.tradesByCode = new HashMap<>();

        // With a single trade, both entries are the same trade, and its number ends up as the
        // second label.
        if (examineType == LotteryExamineType.ENDS.key
                || examineType == LotteryExamineType.ENDS_AND_RANDOM.key) {
            //起点订单
            Trade trade = trades.get(0);
            trade.setNo(this.getString(2131756466));
            examinedTrades.add(trade);
            //终点订单
            trade = trades.get(trades.size() - 1);
            trade.setNo(this.getString(2131756465));
            examinedTrades.add(trade);
        }

        // index every trade by its trade number and, if present, its express number
        for (Trade trade : trades) {
            // Keys are lowercased to match submitCode. A code shared by several trades gathers
            // them all in one list, and a trade whose trade and express numbers are equal is added
            // to that list twice.
            String tradeNo = trade.getTradeNo().toLowerCase();
            String expressNo = StringUtils.isNotEmpty(trade.getExpressNo())
                    ? trade.getExpressNo().toLowerCase() : null;
            List<Trade> temp1 = this.tradesByCode.get(tradeNo);
            if (temp1 == null) {
                temp1 = new ArrayList<>();
            }
            temp1.add(trade);
            tradesByCode.put(tradeNo, temp1);

            if (expressNo != null) {
                List<Trade> temp2 = this.tradesByCode.get(expressNo);
                if (temp2 == null) {
                    temp2 = new ArrayList<>();
                }
                temp2.add(trade);
                tradesByCode.put(expressNo, temp2);
            }
        }
        refreshTradeList();
        refreshCommitColor();
    }

    private void loadTrades() {
        // Loading is shown before the wave check, so the dismissLoading in onLoadFailed has
        // something to close on both paths.
        showLoading();
        if (wave == null) {
            onLoadFailed(null);
            return;
        }
        // ENDS requests the ENDS type; every other type, including ENDS_AND_RANDOM, requests the
        // RANDOM type.
        int type = examineType == LotteryExamineType.ENDS.key
                ? LotteryExamineType.ENDS.key : LotteryExamineType.RANDOM.key;
        examineService.loadLotteryExamineTradeDetailList(wave.getWaveNo(), this.produceBatchSnEnabled, type, new ResponseCallback<GetLotteryExamineTradeDetailListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                // The server's message is shown as given; a successful but empty list is turned
                // into a failure by showTrades.
                onLoadFailed(message);
            }
            @Override
            public void onSuccess(GetLotteryExamineTradeDetailListResponse response) {
                showTrades(response.getTradeList());
            }
        });
    }

    private void onLoadFailed(String message) {
        dismissLoading();
        // A null message falls back to a default string resource.
        String showMsg = message == null ? getString(2131757593) : message;
        FeedbackUtils.showToastMessage(this, showMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }
}
