/*
 * Shows a list of serial numbers handed over through start and lets the user remove entries before
 * returning the rest. start launches the activity and posts the list as a sticky EventBus event,
 * which onSendHandleExceptionSnDataEvent stores in snList and then removes. onViewReady indexes
 * the list by lower-cased serial into snMap and fills the adapter; deletion events remove matches
 * from both snList and snMap, and the confirm button posts SubmitLegalSnListEvent only when no
 * entry is flagged illegal. The list appears only if the sticky event arrived before onViewReady
 * runs; otherwise snList stays null and both counters show 0.
 */
package com.valrabex.wms.android.module.biz.stock;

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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.DeleteSerialNumberEvent;
import com.valrabex.wms.android.event.SubmitLegalSnListEvent;
import com.valrabex.wms.android.event.SendHandleExceptionSnDataEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HandleMultiSerialNumberExceptionActivity extends BaseActivity {

    /**
     * Deletions remove entries from this list in place, and this same list is posted on submit.
     */
    private List<SerialNumber> snList;

    /**
     * Keys are lower-cased serials so lookups ignore case; an entry with an empty serial is stored
     * under a null key, and duplicate serials keep only the last entry in the map while all stay
     * in snList.
     */
    private Map<String, SerialNumber> snMap;
    
    private BulkSerialNumberAdapter snAdapter;

    private String snRemark;
    
    private boolean enableSnRemark;

    @BindView(R.id.activity_serial_number_list_mToolbar)
    Toolbar mToolbar;

    @BindView(R.id.item_header_mLayoutLeft)
    View mLayoutLeft;
    
    @BindView(R.id.item_header_mLayoutRight)
    View mLayoutRight;
    
    @BindView(R.id.item_header_mIvLeft)
    ImageView mIvLeft;
    
    @BindView(R.id.item_header_mTvTitle)
    TextView mTvTitle;
    
    @BindView(R.id.item_header_mTvRight)
    TextView mTvRight;

    @BindView(R.id.activity_serial_number_list_mTvCurrentNum)
    TextView mTvCurrentNum;

    @BindView(R.id.activity_serial_number_list_mTvTotalNum)
    TextView mTvTotalNum;

    @BindView(R.id.activity_serial_number_list_mTvGoodsName)
    TextView mTvGoodsName;

    @BindView(R.id.activity_serial_number_list_mLayoutSku)
    View mLayoutSku;

    @BindView(R.id.activity_serial_number_list_mIvSku)
    ImageView mIvSku;

    @BindView(R.id.activity_serial_number_list_mTvSkuCode)
    TextView mTvSkuCode;

    @BindView(R.id.activity_serial_number_list_mTvBarCode)
    TextView mTvBarCode;

    @BindView(R.id.activity_serial_number_list_mTvSkuValue)
    TextView mTvSkuValue;

    @BindView(R.id.activity_serial_number_list_mRvSnList)
    RecyclerView mRvSnList;

    @BindView(R.id.activity_serial_number_list_mLayoutEdit)
    View mLayoutEdit;

    /**
     * Posting sticky lets the new activity receive the list even though it subscribes after this
     * call returns; showSnRemark controls whether the adapter shows the remark column.
     */
    public static void start(Context context, String snRemark, List<SerialNumber> serialNumbers, boolean showSnRemark) {
        Intent intent = new Intent(context, HandleMultiSerialNumberExceptionActivity.class);
        intent.putExtra("snRemark", snRemark);
        intent.putExtra("enableSnRemark", showSnRemark);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendHandleExceptionSnDataEvent(serialNumbers));
    }

    @Override
    protected int getLayoutId() {
        return 2131492962;
    }

    @Override
    protected void initViews() {
        // A missing flag extra falls back to false, which hides the remark.
        Intent intent = getIntent();
        if (intent != null) {
            this.snRemark = intent.getStringExtra("snRemark");
            this.enableSnRemark = intent.getBooleanExtra("enableSnRemark", false);
        }
    }

    @Override
    protected void initData() {
        // Zero content insets let the custom header fill the whole toolbar width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756771);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755060);
    }

    @Override
    protected void initListeners() {
        // refreshSnList uses snAdapter without a null check, so the adapter must exist before any
        // refresh.
        mRvSnList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvSnList.setHasFixedSize(true);
        snAdapter = new BulkSerialNumberAdapter(this);
        mRvSnList.setAdapter(snAdapter);
    }

    @Override
    protected void onViewReady() {
        // The SKU block and edit area stay hidden here, and the adapter is set to allow swiping
        // with the remark settings read in initViews.
        mLayoutSku.setVisibility(View.GONE);
        mLayoutEdit.setVisibility(View.GONE);
        if (snAdapter != null) {
            snAdapter.setSwipeEnabled(true);
            snAdapter.setShowSnRemark(enableSnRemark);
            snAdapter.setRemarkLabel(snRemark);
        }
        // The map must be filled before any deletion event arrives, since deletions are looked up
        // through it.
        buildSnMap();
        refreshSnList();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Both hardware keys mirror the header buttons, clicking them only when the layout is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }
    
    @OnClick(R.id.item_header_mLayoutLeft)
    public void back() {
        finish();
    }
    
    @OnClick(R.id.item_header_mLayoutRight)
    public void handleFinish() {
        // A single illegal entry blocks submission and gives an error sound and toast; the user
        // has to remove it first.
        if (hasIllegalSn()) {
            // 若还有非法的序列号，则弹出 toast 提示
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757177, Toast.LENGTH_SHORT);
        } else {
            // With an empty or null list hasIllegalSn returns false, so an empty or null list is
            // submitted as-is.
            finish();
            EventBus.getDefault().post(new SubmitLegalSnListEvent(snList));
        }

    }

    @Subscribe
    public void onDeleteSerialNumberEvent(DeleteSerialNumberEvent holder) {
        // Lower-casing matches the keys built in buildSnMap; an unknown serial changes nothing but
        // the counters are still refreshed.
        String sn = holder.getSerialNumber().getSn().toLowerCase();
        SerialNumber serialNumber = snMap.get(sn);
        if (serialNumber != null) {
            snList.remove(serialNumber);
            snMap.remove(sn);
        }
        refreshSnList();
    }

    @Subscribe(sticky = true)
    public void onSendHandleExceptionSnDataEvent(SendHandleExceptionSnDataEvent wrapper) {
        // Removing the sticky event stops the same list from being redelivered to later
        // subscribers.
        if (wrapper != null) {
            this.snList = wrapper.getSerialNumbers();
            EventBus.getDefault().removeStickyEvent(wrapper);
        }
    }

    /**
     * An existing map is reused and only added to, not cleared.
     */
    private void buildSnMap() {
        if (snMap == null) {
            snMap = new HashMap<>();
        }
        if (snList != null && snList.size() != 0) {
            for (SerialNumber serialNumber : snList) {
                // Example: "ABC1" and "abc1" both map to key "abc1", and the later entry replaces
                // the earlier one.
                String sn = StringUtils.isNotEmpty(serialNumber.getSn()) ? serialNumber.getSn().toLowerCase() : null;
                snMap.put(sn, serialNumber);
            }
        }
    }

    /**
     * Returns at the first flagged entry; a null or empty list counts as having none.
     */
    private boolean hasIllegalSn() {
        if (snList != null && snList.size() != 0) {
            for (SerialNumber serialNumber : snList) {
                if (serialNumber.getIsSnIllegal()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both counters show the current size, so receiving 5 entries and deleting 2 shows 3 and 3.
     */
    private void refreshSnList() {
        int size = snList == null ? 0 : snList.size();
        mTvCurrentNum.setText(String.valueOf(size));
        mTvTotalNum.setText(String.valueOf(size));
        snAdapter.setSerialNumbers(snList);
        snAdapter.notifyDataSetChanged();
    }
}
