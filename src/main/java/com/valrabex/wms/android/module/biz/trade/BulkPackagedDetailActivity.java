/*
 * Shows one bulk-packaged box read-only: its code, SKU counts, packer and pack time, with its
 * detail lines in a list. The data arrives as a sticky SendBulkPackagedDataEvent that launch posts
 * before starting the activity. The subscriber stores the package and its detail list, then
 * removes the event. initListeners creates the detail adapter in view mode, and onViewReady sets
 * the adapter's highlight from the storage policy before calling fillViews. The left toolbar area,
 * the back key and a login success all finish the activity.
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

import com.valrabex.wms.android.event.trade.SendBulkPackagedDataEvent;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BulkPackagedDetailActivity extends BaseActivity {

    @BindView(2131296744)
    LinearLayout mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;
    @BindView(2131297879)
    TextView mTvTitle;
    @BindView(2131296861)
    LinearLayout mLayoutRight;
    @BindView(2131297257)
    Toolbar mToolbar;
    @BindView(2131297317)
    TextView mTvBoxCode;
    @BindView(2131297839)
    TextView mTvSkuTypeNum;
    @BindView(2131297837)
    TextView mTvSkuNum;
    @BindView(2131297719)
    TextView mTvPackagedWorker;
    @BindView(2131297718)
    TextView mTvPackagedTime;
    @BindView(2131297118)
    RecyclerView mRvPackagedList;

    /**
     * Filled by onSendBulkPackagedDataEvent. Either may stay null, and then fillViews fills
     * nothing.
     */
    private BulkPackage bulkPackage;
    private List<BulkPackageDetail> packageDetails;
    private BulkPackageDetailAdapter detailAdapter;

    /**
     * Posting the event sticky before startActivity lets the new activity receive the package once
     * it subscribes, even though it does not exist when the event is posted.
     */
    public static void launch(Context context, BulkPackage bp) {
        Intent intent = new Intent(context, BulkPackagedDetailActivity.class);
        EventBus.getDefault().postSticky(new SendBulkPackagedDataEvent(bp));
        context.startActivity(intent);
    }

    private void fillViews() {
        // Both the package and its detail list must be present. Otherwise the views keep their
        // layout defaults and the list stays empty.
        if (bulkPackage != null && packageDetails != null) {
            mTvBoxCode.setText(bulkPackage.getPackageCode());
            mTvSkuNum.setText(bulkPackage.getSkuSize());
            mTvSkuTypeNum.setText(bulkPackage.getSkuTypes());
            mTvPackagedWorker.setText(bulkPackage.getPacker());
            mTvPackagedTime.setText(bulkPackage.getPackTime());
            detailAdapter.setDetailList(packageDetails);
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The key only acts when the left area is visible, enabled and clickable, so it does what
        // a user tap on that area would do.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Same guard for the right area. initData hides it, so on this screen the key does
        // nothing.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @OnClick(2131296744)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewReady() {
        // Defective-inventory highlighting is off when no policy is stored. detailAdapter must
        // already exist here, so initListeners has to run before this method.
        StoragePolicy policy = storageStore.getStoragePolicy();
        boolean enableDefective = policy != null && policy.getEnableDefectiveInventory();
        detailAdapter.setHighlight(enableDefective);
        fillViews();
    }

    @Override
    protected void initData() {
        // Clears the toolbar's default content insets so the custom areas start at its edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756681);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        mRvPackagedList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvPackagedList.setHasFixedSize(true);
        detailAdapter = new BulkPackageDetailAdapter(this, BulkPackageDetailAdapter.MODE_VIEW);
        mRvPackagedList.setAdapter(detailAdapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 2131492968;
    }

    /**
     * EventBus 监听发送过来的打包对象，包含批量打包箱的信息
     * @param event 打包事件
     */
    @Subscribe(sticky = true)
    public void onSendBulkPackagedDataEvent(SendBulkPackagedDataEvent event) {
        // If the package has no detail list, packageDetails stays unset and fillViews skips
        // filling the views.
        if (event != null) {
            bulkPackage = event.getBulkPackage();
            if (bulkPackage != null) {
                packageDetails = bulkPackage.getPackageDetailList();
            }
            // 将 StickyEvent 消费掉，清除粘性事件
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

}
