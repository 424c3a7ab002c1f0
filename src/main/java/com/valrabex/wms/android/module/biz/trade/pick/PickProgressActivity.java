/*
 * Shows read-only pick progress for one task's details. initViews reads the task from the Intent,
 * initListeners sets up the list and adapter, and onViewReady reads user and storage settings
 * before loading the details remotely. On success, gift SKUs may be marked as fully picked before
 * the adapter refreshes; a failed or empty load shows a toast and closes the screen. A
 * CopyTextEvent copies its text to the clipboard, labelled by the type of the selected row.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.CopyTextEvent;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PickProgressActivity extends BaseActivity {

    public static void start(Context context, PickTodo task) {
        Intent starter = new Intent(context, PickProgressActivity.class);
        starter.putExtra("task", task);
        context.startActivity(starter);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Remote API used to fetch the bulk pick task detail list.
     */
    private TradeRemoteApi pickService;
    private PickProgressAdapter adapter;
    private PickTodo pickTodo;
    private boolean autoPickGift;
    /**
     * Comes from the user profile and is used only to keep snEnabled on after the load.
     */
    private boolean bluetoothPrintEnabled = false;
    private List<PickDetail> pickDetails;
    /**
     * Starts from the storage policy and is narrowed in onDetailsLoaded by the server's
     * force-input flag.
     */
    private boolean snEnabled = false;

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as back only while the back area is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() != View.VISIBLE || !mLayoutLeft.isEnabled() || !mLayoutLeft.isClickable())
            return;
        mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
        // do nothing
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        // Without a task nothing is loaded and the loading indicator is never shown.
        if (pickTodo == null) return;
        UserProfile profile = sessionStore.getUserProfile();

        bluetoothPrintEnabled = profile != null && profile.getEnablePickBluetoothPrint();
        StoragePolicy sp = storageStore.getStoragePolicy();
        snEnabled = sp != null && sp.getEnableSn();
        autoPickGift = sp != null && sp.getEnableAutoPickGift();
        loadPickDetails();
    }

    @Override
    protected void initServices() {
        super.initServices();
        pickService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_toolbar_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.pick_progress_title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            pickTodo = (PickTodo) intent.getSerializableExtra("task");
        }
    }

    @Override
    protected void initListeners() {
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);

        adapter = new PickProgressAdapter(this);
        mRvDetailList.setAdapter(adapter);
    }

    @Subscribe
    public void onCopyTextEvent(final CopyTextEvent holder) {
        String value = holder.getValue();
        if (StringUtils.isEmpty(value)) return;
        copyToClipboard(value);
    }

    @Override
    protected void onLoginSucceed(LoginResponse rp) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_progress;
    }

    private void refreshList() {
        autoPickGifts();
        // autoPickGifts changes the list in place before it is handed to the adapter.
        adapter.setPickDetails(pickDetails);
        adapter.notifyDataSetChanged();
    }

    private void autoPickGifts() {
        if (!autoPickGift) return;
        if (pickDetails == null || pickDetails.size() == 0) return;
        for (PickDetail detail : pickDetails) {
            // Only SKU-type rows are considered. SN-tracked rows are skipped while SN is enabled
            // and keep their picked count.
            if (LocInvType.SKU.key != detail.getType()) continue;
            if (snEnabled && detail.getEnableSn()) continue;
            // goodsType is a string, so it is compared with the gift key's string form, ignoring
            // case.
            if (String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
                // Marks the gift as fully picked by copying the total into the picked count.
                detail.setPickedNum(detail.getTotalNum());
            }
        }
    }

    private void copyToClipboard(final String value) {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) return;
        // -1 means no row is selected, and then nothing is copied.
        final int position = adapter.getSelectedIndex();
        PickDetail detail = position > -1 ? pickDetails.get(position) : null;
        if (detail == null) return;
        // The clip label is the box tag for box rows and the sku string otherwise; the toast below
        // follows the same choice.
        ClipData cd = ClipData.newPlainText(getString(
                LocInvType.BOX.key == detail.getType() ? R.string.string_box_tag : R.string.string_sku
        ), value);
        manager.setPrimaryClip(cd);
        FeedbackUtils.showToastRes(this, LocInvType.BOX.key == detail.getType() ?
                R.string.toast_copy_box_po_success : R.string.toast_copy_sku_po_success, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    }

    private void loadPickDetails() {
        showLoading();
        String taskId = pickTodo != null ? pickTodo.getTaskId() : null;
        // A missing task id is handled like a failed load: default error toast, then finish.
        if (StringUtils.isEmpty(taskId)) {
            onLoadFailed(null);
            return;
        }
        pickService.loadBulkPickTaskDetail(taskId, new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onLoadFailed(message);
            }

            @Override
            public void onSuccess(GetPickDetailResponse response) {
                // Passes both the detail list and the server's SN force-input flag on to the list
                // handling.
                onDetailsLoaded(response.getDetailList(), response.getIsSnForceInput());
            }
        });
    }

    private void onLoadFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ?
                message : getString(R.string.error_load_task_failed), Toast.LENGTH_SHORT);
        // Every load failure closes the screen.
        finish();
    }

    private void onDetailsLoaded(List<PickDetail> list, boolean isSnForceInput) {
        dismissLoading();
        // An empty result counts as a failure, so the screen never shows an empty list.
        if (list == null || list.size() == 0) {
            onLoadFailed(null);
            return;
        }
        pickDetails = list;
        // SN stays on only if the policy enabled it and either the server forces SN input or
        // Bluetooth printing is on. For example, policy true, force false and printing false gives
        // false.
        this.snEnabled = this.snEnabled && (isSnForceInput || this.bluetoothPrintEnabled);
        refreshList();
    }

}
