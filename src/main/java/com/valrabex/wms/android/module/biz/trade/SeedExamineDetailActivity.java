/*
 * Shows the examine-detail lines of one wave during seed examination. The launch intent supplies
 * the seed-only flag, the wave and the fast flag. Once the view is ready, the activity reads three
 * switches from the storage policy and asks TradeRemoteApi for the merged detail list. On success
 * it marks eligible gift lines as examined, sorts the list and hands it to
 * SeedExamineDetailAdapter; a failed or empty load shows a toast and closes the screen. Two
 * event-bus handlers either copy text for the adapter's selected row to the clipboard or open
 * TradeDetailLocActivity for a single item. onViewReady relies on the wave, repository and adapter
 * already being set by initViews, initServices and initListeners.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.event.CopyTextEvent;
import com.valrabex.wms.android.event.trade.GetTradeDetailLocEvent;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.GetSeedExamineDetailListResponse;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SeedExamineDetailActivity extends BaseActivity {
    @BindView(2131297257)
    Toolbar mToolbar;

    @BindView(2131296744)
    View mLayoutLeft;

    @BindView(2131296548)
    ImageView mIvLeft;

    @BindView(2131297879)
    TextView mTvTitle;

    @BindView(2131297094)
    RecyclerView mRvDetailList;

    /**
     * Read from the "isSeedOnly" extra; picks the fallback error message and, when true, lets gift
     * lines be auto-examined even if SN input is forced.
     */
    private boolean seedOnly = false;

    private boolean enableSn = false;

    private boolean enableAutoExamineGift = false;

    /**
     * Copied from the storage policy and passed straight into the detail-list request.
     */
    private boolean enableStandardProduceBatchSn;

    private Wave wave;

    /**
     * The load request receives the negation of this flag, so a fast launch asks with false.
     */
    private boolean isFast;

    private TradeRemoteApi repository;

    /**
     * Stays null until a load returns a non-empty list; copyText indexes it with the adapter's
     * selected position, so it must stay the same list the adapter shows.
     */
    private List<ExamineDetail> examineDetails;

    private SeedExamineDetailAdapter detailAdapter;

    /**
     * Comes from the load response; only together with enableSn and a line's own SN flag does it
     * stop a gift line from being auto-examined.
     */
    private boolean snForceInput = false;

    /**
     * The extra keys here must match the ones initViews reads; the wave is passed as a
     * Serializable extra.
     */
    public static void start(Context context, boolean seedOnly, Wave wave, boolean isFast) {
        Intent intent = new Intent(context, SeedExamineDetailActivity.class);
        intent.putExtra("isSeedOnly", seedOnly);
        intent.putExtra("wave", wave);
        intent.putExtra("isFast", isFast);
        context.startActivity(intent);
    }

    /**
     * The view id comes from the generated binding, which calls this from the debounced click
     * listener on mLayoutLeft.
     */
    @OnClick
    public void back() {
        finish();
    }

    protected int getLayoutId() {
        return 2131493346;
    }

    protected void initData() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(2131756878);
        this.mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter is created here with no data; showDetails fills it later, and copyText reads its
     * selected position.
     */
    protected void initListeners() {
        this.mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.mRvDetailList.setHasFixedSize(true);
        this.detailAdapter = new SeedExamineDetailAdapter(this);
        this.mRvDetailList.setAdapter(this.detailAdapter);
    }

    /**
     * With no intent the flags stay false and wave stays null, which makes onViewReady return
     * without loading anything.
     */
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            this.seedOnly = intent.getBooleanExtra("isSeedOnly", false);
            this.wave = (Wave)intent.getSerializableExtra("wave");
            this.isFast = intent.getBooleanExtra("isFast", false);
        } 
    }

    protected void initServices() {
        super.initServices();
        this.repository = TradeRepositoryImpl.getInstance();
    }

    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Maps the hardware primary key to the back button, but only while it is visible, enabled and
     * clickable; performClick runs the bound listener, which calls back().
     */
    protected void onPrimaryKeyUp() {
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable())
            this.mLayoutLeft.performClick();
    }

    protected void onSecondaryKeyUp() {}

    /**
     * A missing storage policy turns all three switches off before the load starts.
     */
    protected void onViewReady() {
        if (this.wave == null)
            return; 
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        this.enableSn = (storagePolicy == null) ? false : storagePolicy.getEnableSn();
        this.enableAutoExamineGift = (storagePolicy == null) ? false : storagePolicy.getEnableAutoExamineGift();
        this.enableStandardProduceBatchSn = (storagePolicy == null) ? false : storagePolicy.getEnableStandardProduceBatchSn();
        loadDetails();
    }

    /**
     * Gifts are marked first so that lines just set to examined == total already sort to the end
     * of the list.
     */
    private void showDetails() {
        autoExamineGifts();
        sortDetails();
        this.detailAdapter.setExamineDetails(this.examineDetails);
        this.detailAdapter.notifyDataSetChanged();
    }

    /**
     * Order: unfinished lines first, then type ascending, then box code (box lines) or SKU code
     * (others), ignoring case. When the codes match ignoring case and both lines enable produce
     * batch SN, lines are ordered by produce date, then by batch number ignoring case, with null
     * treated as "". Example: examined "1" of "3" gets key 0 and examined "3" of "3" gets key 1,
     * so the first comes first. A line with both counts empty counts as 0 == 0 and sorts as
     * finished.
     */
    private void sortDetails() {
        if (this.examineDetails == null || this.examineDetails.size() == 0)
            return; 
        Collections.sort(this.examineDetails, (o1, o2) -> {
            int t1 = o1.getType();
            int t2 = o2.getType();
            // Fully examined details (examined == total) are placed after unfinished ones
            Integer i1 = ((StringUtils.isNotEmpty(o1.getExaminedNum()) ? NumberUtil.toInt(o1.getExaminedNum()) : 0) == (StringUtils.isNotEmpty(o1.getTotalNum()) ? NumberUtil.toInt(o1.getTotalNum()) : 0)) ? 1 : 0;
            Integer i2 = ((StringUtils.isNotEmpty(o2.getExaminedNum()) ? NumberUtil.toInt(o2.getExaminedNum()) : 0) == (StringUtils.isNotEmpty(o2.getTotalNum()) ? NumberUtil.toInt(o2.getTotalNum()) : 0)) ? 1 : 0;
            if (i1.compareTo(i2) != 0)
                return i1.compareTo(i2); 
            if (t1 != t2)
                return Integer.compare(t1, t2); 
            // Box lines are ordered by box code; lines of the same box are split by produce date
            // and batch only when both enable produce batch SN.
            if (LocInvType.BOX.key == t1) {
                String cd1 = o1.getBoxCode();
                String cd2 = o2.getBoxCode();
                return (cd1.equalsIgnoreCase(cd2) && o1.getEnableProduceBatchSn() && o2.getEnableProduceBatchSn()) ? (
                        (o1.getProduceDate() != null) ? o1.getProduceDate() : "").equals((o2.getProduceDate() != null) ? o2.getProduceDate() : "") ?
                        ((o1.getProduceBatchNo() != null) ? o1.getProduceBatchNo() : "").compareToIgnoreCase((o2.getProduceBatchNo() != null) ? o2.getProduceBatchNo() : "") :
                        ((o1.getProduceDate() != null) ? o1.getProduceDate() : "").compareTo((o2.getProduceDate() != null) ? o2.getProduceDate() : "") :
                        cd1.compareToIgnoreCase(cd2);
            }
            // Non-box lines use the same rule with the SKU code in place of the box code.
            String code1 = o1.getSkuCode();
            String code2 = o2.getSkuCode();
            return (code1.equalsIgnoreCase(code2) && o1.getEnableProduceBatchSn() && o2.getEnableProduceBatchSn()) ? (
                    (o1.getProduceDate() != null) ? o1.getProduceDate() : "").equals((o2.getProduceDate() != null) ? o2.getProduceDate() : "") ?
                    ((o1.getProduceBatchNo() != null) ? o1.getProduceBatchNo() : "").compareToIgnoreCase((o2.getProduceBatchNo() != null) ? o2.getProduceBatchNo() : "") :
                    ((o1.getProduceDate() != null) ? o1.getProduceDate() : "").compareTo((o2.getProduceDate() != null) ? o2.getProduceDate() : "") :
                    code1.compareToIgnoreCase(code2);
        });
    }

    /**
     * Sets examined = total for SKU-type lines whose goods type matches GoodsType.GIFT.key
     * compared as text ignoring case. This happens when any of these holds: seed-only mode, SN
     * input not forced, SN off in the policy, or SN off on the line. Box lines are never touched.
     */
    private void autoExamineGifts() {
        if (!this.enableAutoExamineGift || this.examineDetails == null || this.examineDetails.size() == 0)
            return;

        for (ExamineDetail detail : this.examineDetails) {
            if (LocInvType.SKU.key == detail.getType() && (this.seedOnly || !this.snForceInput || !this.enableSn || !detail.getEnableSn()) &&
                    String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType()))
                detail.setExaminedNum(detail.getTotalNum());
        }
    }

    /**
     * The loading indicator shown here is dismissed by onLoadSucceeded or onLoadFailed; exactly
     * one of these is reached through the callback.
     */
    private void loadDetails() {
        showLoading();
        String waveNo = (this.wave != null) ? this.wave.getWaveNo() : null;
        this.repository.loadMergedSeedExamineDetailList(waveNo, this.enableStandardProduceBatchSn, (!this.isFast), new ResponseCallback<GetSeedExamineDetailListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                SeedExamineDetailActivity.this.onLoadFailed(errorMsg);
            }

            @Override
            public void onSuccess(GetSeedExamineDetailListResponse response) {
                // Only the detail list and the SN-force flag are taken from the response.
                SeedExamineDetailActivity.this.onLoadSucceeded(response.getDetailList(), response.getIsSnForceInput());
            }
        });
    }

    /**
     * An empty message is replaced by one of two string resources chosen by seedOnly; in every
     * case the screen closes after the toast.
     */
    private void onLoadFailed(String errorMsg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(errorMsg))
            errorMsg = this.seedOnly ? getString(2131757043) : getString(2131757037);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * An empty or null list goes through the failure path with no message, so the user sees the
     * default text and the screen closes.
     */
    private void onLoadSucceeded(List<ExamineDetail> details, boolean isSnForceInput) {
        dismissLoading();
        if (details == null || details.size() == 0) {
            onLoadFailed(null);
            return;
        }
        this.examineDetails = details;
        this.snForceInput = isSnForceInput;
        showDetails();
    }

    /**
     * Blank text is ignored; otherwise the copy applies to whatever row the adapter has selected.
     */
    @Subscribe
    public void onCopyTextEvent(CopyTextEvent holder) {
        String text = holder.getValue();
        if (StringUtils.isEmpty(text))
            return;
        copyText(text);
    }

    /**
     * Nothing is copied when the clipboard service is unavailable or no row is selected. The clip
     * label and the toast text differ between box lines and other lines, and success is confirmed
     * with a sound.
     */
    private void copyText(String text) {
        ClipboardManager manager = (ClipboardManager)getSystemService("clipboard");
        if (manager == null)
            return;
        int selectedPosition = this.detailAdapter.getSelectedPosition();
        // -1 from the adapter means no row is selected.
        ExamineDetail detail = (selectedPosition > -1) ? this.examineDetails.get(selectedPosition) : null;
        if (detail == null)
            return;
        ClipData clipData = ClipData.newPlainText(getString((LocInvType.BOX.key == detail.getType()) ? 2131755695 : 2131755671), text);
        manager.setPrimaryClip(clipData);
        FeedbackUtils.showToastRes(this, (LocInvType.BOX.key == detail.getType()) ? 2131756985 : 2131756984, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    }

    /**
     * An event whose total converts to 0 is dropped. Otherwise a one-item list is built, carrying
     * the box rule id for box lines or the SKU id for others, and opened with this wave's number
     * in batch pick mode.
     */
    @Subscribe
    public void onGetTradeDetailLocEvent(GetTradeDetailLocEvent event) {
        String totalNum = event.getTotalNum();
        if (NumberUtil.toInt(totalNum) == 0)
            return;
        int type = event.getType();
        String skuId = event.getSkuId();
        String boxRuleId = event.getBoxRuleId();
        List<ExamineDetail> detailList = new ArrayList<>();
        ExamineDetail detail = new ExamineDetail();
        detail.setType(type);
        if (LocInvType.BOX.key == type) {
            detail.setBoxRuleId(boxRuleId);
        } else {
            detail.setSkuId(skuId);
        }
        detail.setTotalNum(totalNum);
        detailList.add(detail);
        TradeDetailLocActivity.start(this, this.wave.getWaveNo(), PickType.BATCH.key, detailList);
    }
}
