/*
 * Lists the serial-number-tracked lines of one trade and sends barcode scans on to serial entry
 * for bulk stock-out. The trade arrives as an intent extra, and its details load from the trade
 * service once the view is ready. cacheDetails keeps only SN-enabled lines: in a list for display,
 * by lowercased barcode and by detail id. Each scan, from the field's execute area or the
 * Enter/Done action, picks the first matching line still short of its quantity and opens
 * BulkInputSerialNumberActivity for it. Event-bus messages add entered serial counts back to the
 * cached lines, open serial entry for a picked line, or close the screen when stock-out finishes.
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
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SelectTradeDetailEvent;
import com.valrabex.wms.android.event.trade.UpdateBulkInputSnProgressEvent;
import com.valrabex.wms.android.event.trade.FinishStockOutEvent;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.GetTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.trade.TradeSnSkuListAdapter;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class BulkStockOutSnSkuListActivity extends BaseActivity {

    /**
     * Passes the trade under the "trade" key that initViews reads back with getSerializableExtra,
     * so the two keys must stay equal.
     */
    public static void start(Context context, Trade trade) {
        Intent starter = new Intent(context, BulkStockOutSnSkuListActivity.class);
        starter.putExtra("trade", trade);
        context.startActivity(starter);
    }

    private Trade trade;
    /**
     * Holds only the lines that passed the SN check in cacheDetails; it stays null until a
     * non-empty detail list arrives, and refreshList hands it to the adapter as is.
     */
    private List<TradeDetail> detailList;
    /**
     * Keys are barcodes in lower case, so scans match whatever their letter case; one barcode can
     * map to several lines, kept in the order the server sent them.
     */
    private Map<String, List<TradeDetail>> detailsByBarCode;
    /**
     * Holds the same line objects as detailList, so a progress count written here shows in the
     * list without copying; a repeated detail id keeps the last line seen.
     */
    private Map<String, TradeDetail> detailsById;
    /**
     * Read in onViewReady from the storage policy; it is false when no policy is stored, and then
     * cacheDetails drops every line.
     */
    private boolean snEnabled;

    /***************************************************** 远程服务 *****************************************************/

    private TradeRemoteApi tradeService;

    /******************************************** 控件与适配器 ********************************************/

    private TradeSnSkuListAdapter snSkuAdapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_sku_list)
    RecyclerView mRvSkuList;
    @BindView(R.id.et_bar_code)
    ExecutableEditText mEtBarCode;

    @Override
    protected int getLayoutId() {
        return 2131492975;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the trade stays null and onViewReady loads nothing.
            trade = (Trade) intent.getSerializableExtra("trade");
        }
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
        mTvTitle.setText(2131756683);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvSkuList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvSkuList.setHasFixedSize(true);
        // The adapter has to exist before the detail response arrives, since refreshList calls it
        // directly.
        snSkuAdapter = new TradeSnSkuListAdapter(this);
        mRvSkuList.setAdapter(snSkuAdapter);

        mEtBarCode.setExecutableArea(2);
        mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                submitBarCode();
            }

            @Override
            public void onContentChanged(EditText view) {

            }
        });
        mEtBarCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtBarCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // With no trade nothing loads, so the list stays empty, and any scan gets the
        // unknown-barcode toast because detailsByBarCode is still null.
        if (trade == null) {
            return;
        }
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        this.snEnabled = storagePolicy != null && storagePolicy.getEnableSn();
        loadTradeDetails();
    }

    /***************************************************** 监听设置 *****************************************************/

    @OnClick
    public void back() {
        finish();
    }

    /**
     * Posts the hiding of the barcode field's soft input to run after the current touch is
     * handled. It returns false so the touch is not consumed; submitBarCode also calls it directly
     * and ignores the result.
     */
    @OnTouch
    public boolean hideKeyboard(final View view) {
        view.post(this::showKeyboard);
        return false;
    }

    private void showKeyboard() {
        hideSoftInputFrom(mEtBarCode);
    }

    /**
     * Submits on the IME Done action or on the Enter key's release only. True is returned in every
     * case, so the action counts as handled even when nothing is submitted.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            submitBarCode();
        }
        return true;
    }

    /***************************************************** 事件方法重写 *****************************************************/

    @Override
    protected void onLoginSucceed(LoginResponse token) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts like tapping the back area, but only while that area is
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
        snSkuAdapter.setDetails(detailList);
        snSkuAdapter.notifyDataSetChanged();
        // Scrolls back to the top only when there are rows, as after a load or a progress update.
        if (detailList != null && detailList.size() > 0) {
            mRvSkuList.scrollToPosition(0);
        }
    }

    private void cacheDetails(List<TradeDetail> detailList) {
        // A null or empty response leaves the earlier caches as they were, which is null if
        // nothing has loaded before.
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        // All three caches are rebuilt from scratch, dropping lines from any earlier load.
        this.detailList = new ArrayList<>();
        this.detailsByBarCode = new HashMap<>();
        this.detailsById = new HashMap<>();
        TradeDetail tradeDetail;
        for (int i = 0; i < detailList.size(); i++) {
            tradeDetail = detailList.get(i);
            // With SN turned off for the storage every line is skipped, and the caches end up
            // empty but not null.
            if (!snEnabled || !tradeDetail.getEnableSn()) {
                continue;
            }
            this.detailList.add(tradeDetail);
            String barCode = tradeDetail.getBarCode();
            String detailId = tradeDetail.getDetailId();
            if (StringUtils.isNotEmpty(barCode)) {
                // Lines that share a barcode are grouped; for example the codes "AB1" and "ab1"
                // both land in the list under "ab1".
                List<TradeDetail> sameCodeDetails = detailsByBarCode.get(barCode.toLowerCase());
                if (sameCodeDetails == null) {
                    sameCodeDetails = new ArrayList<>();
                }
                sameCodeDetails.add(tradeDetail);
                detailsByBarCode.put(barCode.toLowerCase(), sameCodeDetails);
            }
            if (StringUtils.isNotEmpty(detailId)) {
                detailsById.put(detailId, tradeDetail);
            }
        }
    }

    private void submitBarCode() {
        String barCode = "";
        if (mEtBarCode.getText() != null) {
            barCode = mEtBarCode.getText().toString().trim();
        }
        // The field is cleared before any check, so even a blank or rejected scan leaves it empty
        // for the next one.
        mEtBarCode.setText(null);
        hideKeyboard(mEtBarCode);

        if (StringUtils.isEmpty(barCode)) {
            return;
        }

        // An empty cache and an unknown barcode give the same toast and the error sound.
        if (detailsByBarCode == null || detailsByBarCode.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        List<TradeDetail> detailList = detailsByBarCode.get(barCode.toLowerCase());
        if (detailList == null || detailList.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        TradeDetail tradeDetail = null;
        TradeDetail candidate;
        int detailNum, scanNum;
        // Takes the first line for this barcode whose scanned count is still below its quantity.
        // For example, with lines at num 3/scanned 3 and num 2/scanned 0, the second is chosen; if
        // every line is full, the separate toast below plays instead.
        for (int i = 0; i < detailList.size(); i++) {
            candidate = detailList.get(i);
            detailNum = NumberUtil.toInt(candidate.getNum());
            scanNum = NumberUtil.toInt(candidate.getSnCurrentNum());
            if (scanNum < detailNum) {
                tradeDetail = candidate;
                break;
            }
        }
        if (tradeDetail == null) {
            FeedbackUtils.showToastRes(this, 2131756942, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // Every cached line passed this same check in cacheDetails when snEnabled was read, so a
        // match normally goes on to serial entry.
        if (snEnabled && tradeDetail.getEnableSn()) {
            openSerialInput(tradeDetail);
        }
    }

    private void openSerialInput(TradeDetail tradeDetail) {
        // Both the scan path and SelectTradeDetailEvent open serial entry through this method.
        BulkInputSerialNumberActivity.startWithTradeDetail(this, trade, tradeDetail, true);
    }


    private void loadTradeDetails() {
        if (trade == null) {
            return;
        }
        showLoading();
        final String tradeId = trade.getTradeId();
        // The callback hands either the error text or the response's detail list to the two
        // handlers below, and each of them dismisses the loading indicator first.
        tradeService.loadTradeDetailListByFlag(tradeId, true, new ResponseCallback<GetTradeDetailListResponse>(this) {
            @Override
            public void onError(int errcode, String errmsg) {
                onLoadDetailsFailed(errmsg);
            }

            @Override
            public void onSuccess(GetTradeDetailListResponse response) {
                onDetailsLoaded(response.getDetailList());
            }
        });
    }

    private void onDetailsLoaded(List<TradeDetail> detailList) {
        dismissLoading();
        cacheDetails(detailList);
        refreshList();
    }

    private void onLoadDetailsFailed(String errmsg) {
        dismissLoading();
        // An empty or null server message is replaced by the app's own string resource for the
        // toast.
        if (!StringUtils.isNotEmpty(errmsg)) {
            errmsg = getString(2131757117);
        }
        FeedbackUtils.showToastMessage(this, errmsg, Toast.LENGTH_SHORT);
    }

    @Subscribe
    public void onFinishStockOutEvent(FinishStockOutEvent event) {
        finish();
    }

    @Subscribe
    public void onSelectTradeDetailEvent(SelectTradeDetailEvent event) {
        openSerialInput(event.getTradeDetail());
    }

    @Subscribe
    public void onUpdateBulkInputSnProgressEvent(UpdateBulkInputSnProgressEvent event) {
        // The event's item is cast to TradeDetail and matched by detail id against the cache. A
        // line missing from the cache is left alone, but the list still redraws.
        TradeDetail tradeDetail = (TradeDetail) event.getSku();
        TradeDetail cachedDetail = detailsById == null ? null : detailsById.get(tradeDetail.getDetailId());
        if (cachedDetail != null) {
            int oldScanNum = NumberUtil.toInt(cachedDetail.getSnCurrentNum());
            // The event's code is read as a count and added to the stored count, which is kept as
            // text. For example, "2" plus code "3" stores "5", and once that reaches the line's
            // num, later scans of the barcode move past this line.
            int thisScanNum = NumberUtil.toInt(event.getCode());
            cachedDetail.setSnCurrentNum(String.valueOf(oldScanNum + thisScanNum));
        }
        refreshList();
    }

}
