/*
 * Shows one box's details and collects serial numbers for its SN-enabled lines before handing the
 * box back. Scalar box fields arrive as Intent extras read in initViews, while the detail list and
 * package arrive as a sticky event consumed by onSendBoxRuleDetailListDataEvent. Once views are
 * ready, the header and list are bound, duplicates are checked, and inputSn is scheduled to open
 * the serial-entry screen for the first SN-enabled line. Submitted serials come back through
 * onSubmitSerialNumberListEvent, which recomputes snValid; back navigation merges the input into
 * each detail and posts a submit event, while delete posts a delete event instead.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitBoxDetailSerialNumberListEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.trade.GotoInputSerialNumberEvent;
import com.valrabex.wms.android.event.trade.DeleteBulkPackageDetailEvent;
import com.valrabex.wms.android.event.trade.SendBoxRuleDetailListDataEvent;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SnBoxRuleDetailActivity extends BaseActivity {

    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_box_code)
    TextView mTvBoxCode;
    @BindView(R.id.tv_sku_type_num)
    TextView mTvSkuTypeNum;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.layout_spec_box_info)
    View mLayoutSpecBoxInfo;
    @BindView(R.id.tv_box_spec)
    TextView mTvBoxSpec;
    @BindView(R.id.layout_unique_box_info)
    View mLayoutUniqueBoxInfo;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_creator)
    TextView mTvCreator;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.layout_delete)
    LinearLayout mLayoutDelete;

    /**
     * Passed through to the serial-entry screen and not otherwise used here.
     */
    private String tradeId;
    /**
     * Compared with BoxType keys to choose which info block is visible; defaults to the UNIQUE key
     * when the extra is absent.
     */
    private int boxType;
    private String boxCode;
    private String skuTypeNum;
    private String skuNum;
    private String boxSpec;
    private String createTime;
    private String creator;

    /**
     * Filled from the sticky event, not the Intent, and stays null until that event is delivered.
     */
    private List<BoxRuleDetail> detailList;
    private LocBoxDetailAdapter adapter;
    /**
     * The event's sku cast to BulkPackageDetail; handed back in the submit and delete events.
     */
    private BulkPackageDetail bulkPackageDetail;
    /**
     * True selects single-input mode, where expected serial counts come from each detail's num and
     * new input is appended to snList; false compares against and replaces the existing snList.
     */
    private boolean singleInput = true;
    /**
     * Starts true, so backing out before any serials are submitted goes straight through;
     * recomputed on each submission.
     */
    private boolean snValid = true;
    /**
     * Gate read by onGotoInputSerialNumberEvent: cleared in onViewReady and set by inputSn.
     */
    private boolean inputPending = false;
    /**
     * Set by bindBoxInfo when two SN-enabled details share a key in multi mode; it suppresses
     * automatic entry and automatic return.
     */
    private boolean hasDuplicate = false;

    /**
     * Sets inputPending before the empty check so a later GotoInputSerialNumberEvent still passes the gate
     * in onGotoInputSerialNumberEvent. Only the first SN-enabled detail gets an event, so only one
     * input screen opens.
     */
    private void inputSn() {
        // With duplicates nothing opens automatically, but onGotoInputSerialNumberEvent still
        // accepts events because hasDuplicate opens its gate.
        if (hasDuplicate) return;
        inputPending = true;
        if (detailList == null || detailList.size() <= 0) return;
        for (BoxRuleDetail boxRuleDetail : detailList) {
            if (boxRuleDetail.getEnableSn()) {
                EventBus.getDefault().post(new GotoInputSerialNumberEvent(boxRuleDetail));
                break;
            }
        }
    }

    /**
     * Joins SKU id and inventory property, e.g. SKU 42 with property A gives "42_A"; a null
     * property gives "42_null".
     */
    private String buildDetailKey(BoxRuleDetail detail) {
        return detail.getSkuId() + "_" + detail.getInventoryProperty();
    }

    /**
     * Scalar fields go in extras; the SKU and detail list are posted as a sticky event after
     * startActivity, so the new activity receives them through its sticky subscriber.
     */
    public static void start(Context context, String tradeId, int boxType, String boxCode,
                             String boxSpec, String skuTypeNum, String skuNum, String createTime, String creator,
                             Sku sku, List<BoxRuleDetail> detailList, boolean singleInput) {
        Intent intent = new Intent(context, SnBoxRuleDetailActivity.class);
        intent.putExtra("tradeId", tradeId);
        intent.putExtra("boxType", boxType);
        intent.putExtra("boxCode", boxCode);
        intent.putExtra("skuTypeNum", skuTypeNum);
        intent.putExtra("skuNum", skuNum);
        intent.putExtra("boxSpec", boxSpec);
        intent.putExtra("createTime", createTime);
        intent.putExtra("creator", creator);
        intent.putExtra("singleInput", singleInput);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendBoxRuleDetailListDataEvent(sku, detailList));
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return 2131493306;
    }

    @Override
    protected void initData() {
        // Removes the toolbar's default content insets so the custom back area and title sit at
        // its edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756811);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * In multi mode it also scans details: SN-enabled ones are keyed by buildDetailKey and a
     * repeated key sets hasDuplicate, while the shown total adds each detail's snList size or,
     * without a list, its num. Example: an snList of 2 plus a detail with no list and num "3"
     * shows 5.
     */
    private void bindBoxInfo() {
        mTvBoxCode.setText(boxCode);
        mTvSkuTypeNum.setText(skuTypeNum);
        if (!singleInput) {
            Map<String, BoxRuleDetail> detailMap = new HashMap<>();
            if (detailList != null && detailList.size() > 0) {
                int snCount = 0;
                for (BoxRuleDetail detail : detailList) {
                    if (detail.getEnableSn()) {
                        BoxRuleDetail check = detailMap.get(buildDetailKey(detail));
                        if (check == null) {
                            detailMap.put(buildDetailKey(detail), detail);
                        } else {
                            hasDuplicate = true;
                        }
                    }
                    snCount += detail.getSnList() != null ?
                            detail.getSnList().size() :
                            NumberUtil.toInt(detail.getNum());
                }
                // Written only when the list has entries; a null or empty list leaves the count
                // text unchanged.
                mTvSkuNum.setText(String.valueOf(snCount));
            }
        } else {
            mTvSkuNum.setText(skuNum);
        }
        mLayoutSpecBoxInfo.setVisibility(BoxType.SPEC.key == boxType ? View.VISIBLE : View.GONE);
        mTvBoxSpec.setText(boxSpec);
        mLayoutUniqueBoxInfo.setVisibility(BoxType.UNIQUE.key == boxType ? View.VISIBLE : View.GONE);
        mTvCreateTime.setText(createTime);
        mTvCreator.setText(creator);
        // INVISIBLE rather than GONE keeps the delete area's space in single mode.
        mLayoutDelete.setVisibility(singleInput ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Needs the adapter created in initListeners; per-row SN counts are shown only in multi mode.
     */
    private void refreshDetailList() {
        adapter.setBoxRuleDetails(detailList);
        adapter.setShowSnCount(!singleInput);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        mRvDetailList.setLayoutManager(new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        adapter = new LocBoxDetailAdapter(this);
        mRvDetailList.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            tradeId = intent.getStringExtra("tradeId");
            boxType = intent.getIntExtra("boxType", BoxType.UNIQUE.key);
            boxCode = intent.getStringExtra("boxCode");
            skuTypeNum = intent.getStringExtra("skuTypeNum");
            skuNum = intent.getStringExtra("skuNum");
            boxSpec = intent.getStringExtra("boxSpec");
            createTime = intent.getStringExtra("createTime");
            creator = intent.getStringExtra("creator");
            // A missing extra falls back to single-input mode.
            singleInput = intent.getBooleanExtra("singleInput", true);
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as back only while the back area is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE &&
            mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onViewReady() {
        // bindBoxInfo runs first because it sets hasDuplicate, which the check below reads.
        bindBoxInfo();
        refreshDetailList();
        if (!hasDuplicate) {
            // Reset before the 500 ms delay so GotoInputSerialNumberEvents are ignored until
            // inputSn itself runs.
            inputPending = false;
            handler.postDelayed(this::inputSn, 500);
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse login) {
        finish();
    }

    /**
     * When snValid, copies input into each detail: single mode appends inputSnList onto the
     * existing or a new snList, multi mode replaces snList with inputSnList when present. The
     * activity finishes, then posts the submit event with bulkPackageDetail and the mode;
     * otherwise a toast is shown and the screen stays.
     */
    @Override
    public void onBackPressed() {
        if (snValid) {
            for (BoxRuleDetail boxRuleDetail : detailList) {
                if (singleInput) {
                    List<SerialNumber> snList = boxRuleDetail.getSnList();
                    if (snList == null) {
                        snList = new ArrayList<>();
                    }
                    if (boxRuleDetail.getInputSnList() != null) {
                        snList.addAll(boxRuleDetail.getInputSnList());
                    }
                    boxRuleDetail.setSnList(snList);
                } else {
                    if (boxRuleDetail.getInputSnList() != null) {
                        boxRuleDetail.setSnList(boxRuleDetail.getInputSnList());
                    }
                }
            }
            finish();
            EventBus.getDefault().post(new SubmitBoxDetailSerialNumberListEvent(bulkPackageDetail, singleInput));
        } else {
            FeedbackUtils.showToastRes(this, 2131757416, Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.layout_delete)
    public void delete() {
        // Finishes and posts the package for deletion without applying any serial input.
        finish();
        EventBus.getDefault().post(new DeleteBulkPackageDetailEvent(bulkPackageDetail));
    }

    @Override
    protected void onSecondaryKeyUp() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before the base onCreate so it is already set for any lifecycle hook that call
        // reaches.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Subscribe(sticky = true)
    public void onSendBoxRuleDetailListDataEvent(SendBoxRuleDetailListDataEvent event) {
        // Removing the sticky event keeps it from being delivered again to a later instance of
        // this screen.
        EventBus.getDefault().removeStickyEvent(SendBoxRuleDetailListDataEvent.class);
        if (event != null) {
            detailList = event.getBoxRuleDetails();
            bulkPackageDetail = (BulkPackageDetail) event.getSku();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Handles serials returned from the entry screen, only while this activity is on top. The
     * returned detail is matched by non-empty detailId; the match gets the list and its illegal
     * flag cleared, and snValid is recomputed over every detail in the same pass.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent holder) {
        if (!(AppManager.getInstance().getTopActivity() instanceof SnBoxRuleDetailActivity)) return;

        if (detailList == null || detailList.size() == 0) return;
        BoxRuleDetail detail = (BoxRuleDetail) holder.getSku();
        List<SerialNumber> list = holder.getSerialNumbers();

        snValid = true;
        for (BoxRuleDetail boxRuleDetail : detailList) {
            if (StringUtils.isNotEmpty(boxRuleDetail.getDetailId()) &&
                    boxRuleDetail.getDetailId().equals(detail.getDetailId())) {
                boxRuleDetail.setInputSnList(list);
                boxRuleDetail.setSnIllegal(false);
            }

            // An SN-enabled detail counts as complete when it has input whose size matches
            // num in single mode (num "3" needs 3 serials) or the existing snList size in multi
            // mode. Every SN-enabled detail must be complete.
            snValid = snValid && (!boxRuleDetail.getEnableSn() || (boxRuleDetail.getInputSnList() != null && (
                    singleInput ?
                    boxRuleDetail.getInputSnList().size() == NumberUtil.toInt(boxRuleDetail.getNum()) :
                    boxRuleDetail.getSnList() != null && boxRuleDetail.getInputSnList().size() ==
                            boxRuleDetail.getSnList().size())));
        }
        // With every SN-enabled detail complete and no duplicate, the screen submits itself
        // through onBackPressed.
        if (snValid) {
            if (hasDuplicate) return;
            onBackPressed();
        }
    }

    /**
     * Opens the serial-entry screen for one detail when this activity is on top and either inputSn
     * armed it or duplicates exist. The expected count is num in single mode and the existing
     * snList size in multi mode; earlier input, expected serials and tradeId are passed along.
     */
    @Subscribe
    public void onGotoInputSerialNumberEvent(GotoInputSerialNumberEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof SnBoxRuleDetailActivity)) return;
        if (!inputPending && !hasDuplicate) return;
        BoxRuleDetail detail = event.getBoxRuleDetail();
        if (!detail.getEnableSn()) return;
        InputSerialNumberActivity.startInputWithTrade(
                this,
                singleInput ? NumberUtil.toInt(detail.getNum()) : detail.getSnList().size(),
                false, detail, false, detail.getInputSnList(),
                detail.getExpectSnList(), tradeId, true, true, true
        );
    }
}
