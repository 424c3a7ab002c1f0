/*
 * Screen for unbinding consigns from a container by scanning codes. start puts the mode flag in
 * the intent and hands over the consign list as a sticky event, which the subscriber stores in
 * consignList and then removes. onViewReady builds one of two views: a detail view of the first
 * consign in container mode, or a list backed by ContainerDepositCheckAdapter plus a lowercase
 * code map. Each scan reaches filter through the input's execute watcher or editor action, is
 * matched, and goes to checkConsign. The server callback either reports the error or marks the
 * consign unbound, and the screen closes once the work is complete.
 */
package com.valrabex.wms.android.module.biz.job;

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

import com.valrabex.wms.android.event3.SendContainerDepositCheckDataEvent;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.equipment.ContainerConsign;
import com.valrabex.wms.android.model.trade.PackageType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 箱口解绑
 */

public class ContainerDepositCheckActivity extends BaseActivity {

    /**
     * 箱口解绑对象
     */
    private ContainerConsign detailConsign;
    /**
     * Consigns received from the sticky event. In list mode the adapter holds this same list, so
     * setOut on an element shows up after the next refresh.
     */
    private List<ContainerConsign> consignList;
    /**
     * Lowercased consign codes mapped to their consign, filled only in list mode. filter
     * lowercases the scan so lookups ignore case, and duplicate codes keep the last consign.
     */
    private Map<String, ContainerConsign> consignMap;

    /**
     * The view fields below are assigned by ContainerDepositCheckActivity_ViewBinding from the
     * same ids and are set to null again on unbind.
     */
    @BindView(2131297257)
    Toolbar mToolbar;
    @BindView(2131296744)
    View mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;
    @BindView(2131297879)
    TextView mTvTitle;

    @BindView(2131297342)
    TextView mTvCode;
    @BindView(2131296679)
    View mLayoutDetail;
    @BindView(2131297712)
    TextView mTvPackage;
    @BindView(2131297714)
    TextView mTvPackageType;
    @BindView(2131296590)
    ImageView mIvTagCheck;

    @BindView(2131297117)
    RecyclerView mRvPackageList;

    @BindView(2131296959)
    View mLayoutTouch;
    @BindView(2131296389)
    ExecutableEditText mEtCode;

    /**
     * Set from the intent extra in initViews: true means the operator scans the container code,
     * false means consign codes.
     */
    private boolean isCheckContainer;
    /**
     * Starts true and is recomputed by updateListState, and onCheckSuccess closes the screen when
     * it is true. An empty or null list leaves it unchanged.
     */
    private boolean allOut = true;

    private ContainerService containerService;
    private ContainerDepositCheckAdapter adapter;


    @Override
    protected int getLayoutId() {
        return 2131493016;
    }

    /**
     * Shared error path: ends the loading state before playing the error sound and showing the
     * server message.
     */
    private void showError(String message) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 包裹解绑请求成功
     *
     * @param consign 包裹对象
     */
    private void onCheckSuccess(ContainerConsign consign) {
        dismissLoading();
        // Detail mode only needs the check mark. List mode marks the consign out, scrolls to it
        // (index -1, meaning not in the list, falls back to the top) and refreshes, which also
        // recomputes allOut.
        if (detailConsign != null) {
            mIvTagCheck.setVisibility(View.VISIBLE);
        } else {
            consign.setOut(true);
            int position = consignList.indexOf(consign);
            mRvPackageList.scrollToPosition(position == -1 ? 0 : position);
            updateListState();
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        FeedbackUtils.showToastRes(this, 2131757315, Toast.LENGTH_SHORT);
        // Detail mode always closes after one success, while list mode closes only when every
        // consign is out. For example, with three consigns of which two are already out, the third
        // success makes allOut true and finishes.
        if (detailConsign != null || allOut) {
            finish();
        }
    }

    /**
     * 包裹箱口解绑
     *
     * @param consign 包裹对象
     */
    private void checkConsign(final ContainerConsign consign) {
        // A null consign, as when filter falls back to a null detail consign, sends no request and
        // never starts loading.
        if (consign == null) return;
        showLoading();
        // The unbind call takes a list of codes, but each scan sends exactly one code together
        // with that consign's container id.
        List<String> codes = new ArrayList<>();
        codes.add(consign.getConsignCode());
        containerService.submitContainerUnbind(consign.getContainerId(), codes,
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        showError(message);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // consign is final and captured, so the success path updates the same
                        // object that was scanned.
                        onCheckSuccess(consign);
                    }
                });
    }

    /**
     * 根据输入内容匹配箱口或包裹
     */
    private void filter() {
        // The input is read and cleared and the keyboard hidden before validation, so each scan
        // starts from an empty field even when it is rejected.
        String code = mEtCode.getText() == null ? "" : mEtCode.getText().toString().trim();
        mEtCode.setText(null);
        hideKeyboard();
        if (StringUtils.isEmpty(code)) return;
        code = code.toLowerCase();
        // Container mode: the scan must equal the detail consign's container code, ignoring case,
        // and a match unbinds that one consign.
        if (isCheckContainer) {
            if (code.equalsIgnoreCase(detailConsign.getContainerCode())) {
                checkConsign(detailConsign);
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131756979, Toast.LENGTH_SHORT);
            }
        } else {
            // List mode: detailConsign is only set in container mode, so here the scan must be one
            // of the lowercased map keys. For example, a scan of AB12 becomes ab12 and matches a
            // consign whose code is Ab12.
            List<String> codes = new ArrayList<>(consignMap.keySet());
            if (!code.equalsIgnoreCase(detailConsign != null ? detailConsign.getConsignCode() : null)
                    && !codes.contains(code)) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757314, Toast.LENGTH_SHORT);
            } else {
                // The map hit is used, with detailConsign only as a fallback when the map has no
                // entry.
                ContainerConsign consign = consignMap.get(code);
                checkConsign(consign == null ? detailConsign : consign);
            }
        }
    }

    /**
     * 启动 ContainerDepositCheckActivity
     *
     * @param context          上下文对象
     * @param isCheckContainer true:扫描箱口 false:扫描包裹
     * @param consigns         包裹列表
     */
    public static void start(Context context, boolean isCheckContainer,
                             List<ContainerConsign> consigns) {
        // Only the mode travels in the intent; the list follows as a SendContainerDepositCheckDataEvent
        // after startActivity.
        Intent intent = new Intent(context, ContainerDepositCheckActivity.class);
        intent.putExtra("isCheckContainer", isCheckContainer);
        context.startActivity(intent);
        // postSticky keeps the event until a subscriber removes it, so the list is still delivered
        // when the new activity registers after this call.
        EventBus.getDefault().postSticky(new SendContainerDepositCheckDataEvent(consigns));
    }

    @Override
    protected void initServices() {
        super.initServices();
        containerService = ContainerServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to list mode.
        isCheckContainer = getIntent().getBooleanExtra("isCheckContainer", false);
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageDrawable(getResources().getDrawable(2131558420));
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756813);
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void initListeners() {
        // The adapter starts with no data, and getItemCount returns 0 until updateListState sets
        // the list.
        adapter = new ContainerDepositCheckAdapter(this);
        mRvPackageList.setLayoutManager(new LinearLayoutManager(this));
        mRvPackageList.setHasFixedSize(true);
        mRvPackageList.setAdapter(adapter);

        mEtCode.setExecutableArea(2);
        // onExecute runs the same filter as the keyboard action. Content changes are ignored, so
        // filtering happens only on execute.
        mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                filter();
            }

            @Override
            public void onContentChanged(EditText editText) {
                // ignore
            }
        });
        mEtCode.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(v, actionId, event));
        // Focus goes to the input so a scan can be entered right away.
        mEtCode.requestFocus();
    }

    /**
     * Bound to touches on mLayoutTouch, and also called by filter after each scan. Returning false
     * leaves the touch unconsumed, so the view's normal handling still runs.
     */
    @OnTouch
    public boolean hideKeyboard() {
        hideSoftInputFrom(mEtCode);
        return false;
    }

    @Subscribe(sticky = true)
    @SuppressWarnings("unused")
    public void onSendContainerDepositCheckDataEvent(SendContainerDepositCheckDataEvent event) {
        // Stores the delivered list and removes the sticky event, so a later instance does not
        // receive this stale list.
        consignList = event.getContainerConsigns();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A successful login while this screen is open closes it.
        finish();
    }

    @Override
    protected void onViewReady() {
        if (isCheckContainer) {
            mEtCode.setHint(2131755527);
        } else {
            mEtCode.setHint(2131755581);
        }

        // onViewReady needs consignList to be delivered already. If it is null, neither the detail
        // layout nor the list is made visible.
        consignMap = new HashMap<>();
        if (isCheckContainer) {
            // Container mode works on the first consign only.
            detailConsign = consignList == null ? null : consignList.get(0);
        }
        if (detailConsign != null) {
            mLayoutDetail.setVisibility(View.VISIBLE);
            mRvPackageList.setVisibility(View.GONE);
            mTvCode.setText(detailConsign.getContainerCode());
            mTvPackage.setText(detailConsign.getConsignCode());
            String consignType = PackageType.getValueByKey(this, detailConsign.getConsignType());
            mTvPackageType.setText(consignType);
        } else if (consignList != null && consignList.size() > 0) {
            mLayoutDetail.setVisibility(View.GONE);
            mRvPackageList.setVisibility(View.VISIBLE);
            // Only the first consign's container code is shown as the header.
            mTvCode.setText(consignList.get(0).getContainerCode());
            for (ContainerConsign consign : consignList) {
                consignMap.put(consign.getConsignCode().toLowerCase(), consign);
            }
            updateListState();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // ignore
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A primary key press acts as the back button only when that area could be clicked by
        // touch. performClick goes through the binding's click listener to back().
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    private boolean handleEditorAction(TextView view, int actionId, KeyEvent event) {
        // && binds tighter than ||, so filtering runs on IME_ACTION_DONE or on an Enter key-up and
        // skips key-down events. True is returned in every case, so the editor action is always
        // consumed.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) filter();
        return true;
    }

    /**
     * 更新列表状态
     */
    private void updateListState() {
        // Setting the same list and notifying redraws all rows, showing the check mark for
        // consigns now out.
        adapter.setConsigns(consignList);
        adapter.notifyDataSetChanged();
        if (consignList != null && consignList.size() > 0) {
            for (ContainerConsign consign : consignList) {
                // Stops at the first consign not yet out and leaves allOut false. Otherwise allOut
                // ends true after every element has been checked.
                if (!consign.isOut()) {
                    allOut = false;
                    return;
                }
                allOut = true;
            }
        }
    }
}
