/*
 * Lets the user pick one supplier, or several in multi-select mode, optionally scoped to an owner,
 * filter them by name and submit. `start` passes the mode and owner in the intent and posts the
 * preselected suppliers as a sticky event, which the subscriber stores. `onViewReady` loads all
 * suppliers through `SupplierService`; `syncSelection` sets each supplier's selected flag and
 * copies the list into `filteredSuppliers`, the list the adapter shows. Typing queues a message on
 * `handler`, and `handleSearchMessage` calls `filterSuppliers`, which rebuilds `filteredSuppliers`
 * from `suppliers`. Selection lives in flags on the `Supplier` objects, which `submitSelection`
 * collects into `SubmitSelectedSupplierListEvent`.
 */
package com.valrabex.wms.android.module.biz.goods;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.event.select.ToggleSupplierSelectedEvent;
import com.valrabex.wms.android.event.select.ChangeSupplierEvent;
import com.valrabex.wms.android.event.select.SendSupplierSelectorDataEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedSupplierListEvent;
import com.valrabex.wms.android.model.goods.GetSupplierListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Supplier;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.SupplierService;
import com.valrabex.wms.android.service2.SupplierServiceImpl;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SupplierSelectorActivity extends BaseActivity {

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

    @BindView(R.id.layout_select_all)
    View mLayoutSelectAll;

    @BindView(R.id.iv_select_all)
    ImageView mIvSelectAll;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.et_supplier_name)
    ExecutableEditText mEtSupplierName;

    @BindView(R.id.rv_supplier_list)
    RecyclerView mRvSupplierList;

    private boolean supportMultiSelect = false;

    /**
     * Full list from the service; it is nulled again when loading fails or returns nothing.
     */
    private List<Supplier> suppliers;

    /**
     * The subset the adapter shows; it holds the same `Supplier` objects as `suppliers`, so flag
     * changes show in both.
     */
    private List<Supplier> filteredSuppliers;

    /**
     * Preselection from the sticky event; `syncSelection` reads it to set each supplier's flag.
     */
    private List<Supplier> selectedSuppliers;

    /**
     * Mirrors the select-all icon and decides what the next `toggleSelectAll` does; it only
     * changes in multi-select mode.
     */
    private boolean allSelected = false;

    private SupplierSelectorAdapter adapter;

    private SupplierService supplierService;

    /**
     * While this is -1, `scheduleSearch` queues searches with no delay.
     */
    private long lastSearchTime = -1;

    private Owner selectedOwner;

    @Override
    protected void initServices() {
        super.initServices();
        supplierService = SupplierServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            supportMultiSelect = intent.getBooleanExtra("supportMultiSelect", false);
            // A missing owner leaves this null, and suppliers then load without an owner id.
            selectedOwner = (Owner) intent.getSerializableExtra("owner");
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        // 返回按钮
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        // 标题
        mTvTitle.setText(2131756705);
        mTvTitle.setVisibility(View.VISIBLE);

        // Stays hidden until `updateSelectModeViews` shows it for multi-select mode.
        mLayoutRight.setVisibility(View.GONE);

        // 提交按钮
        mTvRight.setText(2131755060);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 列表
        mRvSupplierList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvSupplierList.setHasFixedSize(true);

        adapter = new SupplierSelectorAdapter(this);
        mRvSupplierList.setAdapter(adapter);

        // 过滤框
        mEtSupplierName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing, schedules a search on the trimmed text.
                String filtering = s.toString().trim();
                scheduleSearch(filtering);
            }
        });
        mEtSupplierName.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> onEditorAction(v, actionId, event));
        mEtSupplierName.setExecutableArea(2);
        mEtSupplierName.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                // Clearing the text also fires `afterTextChanged`, but the `scheduleSearch(null)`
                // below removes that pending message; a null keyword is treated as empty, so all
                // suppliers show.
                editText.setText("");

                lastSearchTime = -1;

                scheduleSearch(null);
            }

            @Override
            public void onContentChanged(EditText editText) {
                // 图标只在输入框有字符且聚焦的情况下显示
                String text = editText.getText().toString().trim();
                int icon = 0;
                // With an empty field or no focus the icon is 0, which removes the end drawable.
                if (StringUtils.isNotEmpty(text) && editText.hasFocus()) {
                    icon = 2131558440;
                }
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            }
        });
    }

    @Override
    protected void onViewReady() {
        // 全称显示
        UserProfile profile = sessionStore.getUserProfile();
        if (adapter != null) {
            // Full supplier names are shown only when a profile exists and has 3PL enabled.
            adapter.setShowFullName(profile != null && profile.getEnable3PL());
        }

        // 是否支持多选？
        updateSelectModeViews();

        loadSuppliers();
    }

    private void loadSuppliers() {
        showLoading();

        // Without a selected owner the service is called with a null owner id.
        String ownerId = selectedOwner != null ? selectedOwner.getOwnerId() : null;
        supplierService.loadSuppliers(ownerId, new ResponseCallback<GetSupplierListResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                showLoadError(msg);
            }

            @Override
            public void onSuccess(GetSupplierListResponse response) {
                onSupplierListLoaded(response.getSupplierList());
            }
        });
    }

    private void onSupplierListLoaded (List<Supplier> supplierList) {

        dismissLoading();

        suppliers = supplierList;
        // An empty list is handled like a failed load and clears every list.
        if (suppliers == null || suppliers.size() == 0) {
            showLoadError(null);
            return;
        }

        // `syncSelection` must run first because it builds `filteredSuppliers`, which
        // `refreshSupplierList` hands to the adapter.
        syncSelection();
        refreshSupplierList();
    }

    private void showLoadError(String errorMessage) {
        dismissLoading();

        // All three lists are nulled, so the adapter receives null and the preselection is
        // dropped.
        suppliers = null;
        filteredSuppliers = null;
        selectedSuppliers = null;

        refreshSupplierList();
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // The submit area is unclickable while loading, and `submit` checks `isLoadingShowing` as
        // well.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // A tap outside the focused edit text hides the keyboard and clears the filter field's
            // focus; the touch is still dispatched normally below.
            if (isTouchOutsideEditText(view, ev)) {
                hideSoftInputFrom(view);

                mEtSupplierName.clearFocus();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void toggleSelectAll() {
        // In single-select mode the select-all control does nothing.
        if (!supportMultiSelect) {
            return;
        }

        // Flips the current state, so with everything selected a tap clears every visible
        // supplier.
        selectAllSuppliers(!allSelected);
    }

    @Subscribe(sticky = true)
    public void onSendSupplierSelectorDataEvent(final SendSupplierSelectorDataEvent event) {
        if (event != null) {
            selectedSuppliers = event.getSuppliers();

            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onChangeSupplierEvent(ChangeSupplierEvent event) {
        finish();
    }

    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }

        submitSelection();
    }

    @Subscribe
    public void onToggleSupplierSelectedEvent(ToggleSupplierSelectedEvent event) {
        // Recomputes the select-all icon from the flags on the visible suppliers.
        updateSelectAllState();
    }

    public static void start(Context context, boolean supportMultiSelect, List<Supplier> selectedSuppliers, Owner selectedOwner) {
        Intent intent = new Intent(context, SupplierSelectorActivity.class);
        intent.putExtra("supportMultiSelect", supportMultiSelect);
        intent.putExtra("owner", selectedOwner);
        // With both flags, an instance of this activity already in the task is brought forward
        // with the activities above it cleared, instead of a second one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

        // Sticky so the activity's subscriber still receives the preselection after it registers.
        EventBus.getDefault().postSticky(new SendSupplierSelectorDataEvent(selectedSuppliers));
    }

    private void syncSelection() {
        if (suppliers == null || suppliers.size() == 0) {
            return;
        }

        if (supportMultiSelect) {
            filteredSuppliers = new ArrayList<>();

            boolean selectAll = true;
            for (Supplier supplier : suppliers) {
                // Matching uses `Supplier.equals`, so a preselected entry need not be the same
                // object as the loaded one.
                boolean isSelected = selectedSuppliers != null && selectedSuppliers.contains(supplier);
                supplier.setIsSelected(isSelected);

                filteredSuppliers.add(supplier);
            }
            // Compares counts only: for example 5 loaded and 5 preselected gives true, 5 loaded
            // and 2 preselected gives false.
            selectAll = filteredSuppliers.size() == (selectedSuppliers != null ? selectedSuppliers.size() : 0);

            setSelectAllIcon(selectAll);
        } else {
            filteredSuppliers = new ArrayList<>(suppliers);
        }
    }

    private void updateSelectAllState() {
        boolean selectAll = false;
        if (filteredSuppliers != null && filteredSuppliers.size() > 0) {
            selectAll = true;
            for (Supplier supplier : filteredSuppliers) {
                // Once one visible supplier is unselected the result stays false; an empty or null
                // list also gives false.
                if (!selectAll || !supplier.getIsSelected()) {
                    selectAll = false;
                }
            }
        }

        setSelectAllIcon(selectAll);
    }

    private void selectAllSuppliers(final boolean chooseAll) {
        // Nothing to toggle, and the icon is left as it was.
        if (filteredSuppliers == null || filteredSuppliers.size() == 0) {
            return;
        }

        for (Supplier supplier : filteredSuppliers) {
            supplier.setIsSelected(chooseAll);
        }

        setSelectAllIcon(chooseAll);
        refreshSupplierList();
    }

    private boolean onEditorAction (TextView view, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            // 软键盘上的搜索
            String keyword = view.getText().toString().trim();
            scheduleSearch(keyword);
        }
        // Returns true for every action, so the field consumes all editor actions, not just
        // search.
        return true;
    }

    private boolean handleSearchMessage(Message msg) {
        if (msg.what == SEARCH_SUPPLIER) {
            filterSuppliers((String) msg.obj);
        }
        // Returning false lets the `Handler` also run its own `handleMessage` for the message.
        return false;
    }

    private void scheduleSearch(final String keyword) {
        // Drops any search still queued, so only the latest keyword is filtered.
        handler.removeMessages(SEARCH_SUPPLIER);

        long now = System.currentTimeMillis();
        // For example, if `lastSearchTime` was 300 ms ago the search waits 300 ms; while it is -1
        // the delay is 0.
        long delayed = lastSearchTime != -1 ? now - lastSearchTime : 0L;
        sendObjectMessageDelayed(SEARCH_SUPPLIER, keyword, delayed);
    }

    /**
     * The list is reused rather than replaced, then refilled with the suppliers that match.
     */
    private void filterSuppliers(String keyword) {
        if (filteredSuppliers == null) {
            filteredSuppliers = new ArrayList<>();
        } else {
            filteredSuppliers.clear();
        }
        if (keyword == null) {
            keyword = "";
        }

        boolean selectAll = false;
        if (suppliers != null && suppliers.size() > 0) {
            selectAll = true;
            for (Supplier supplier : suppliers) {
                String supplierName = supplier.getSupplierName();
                if (supplierName == null) {
                    supplierName = "";
                }
                // Case-insensitive substring match, so an empty keyword matches every supplier and
                // a null name matches only an empty keyword.
                if (supplierName.toLowerCase().contains(keyword.toLowerCase())) {
                    filteredSuppliers.add(supplier);

                    // The flag stays true only while every supplier added so far is selected.
                    if (!selectAll || !supplier.getIsSelected()) {
                        selectAll = false;
                    }
                }
            }
        }

        refreshSupplierList();

        setSelectAllIcon(selectAll);
    }

    private void refreshSupplierList() {
        adapter.setSuppliers(filteredSuppliers);
        adapter.notifyDataSetChanged();
    }

    private void submitSelection() {
        // Stays null when no suppliers were loaded, and the event then carries null.
        List<Supplier> filtered = null;
        if (suppliers != null && suppliers.size() > 0) {
            filtered = new ArrayList<>();

            for (Supplier supplier : suppliers) {
                // Scans the full list rather than the filtered one, so selected suppliers hidden
                // by the filter are still submitted; `contains` stops the same supplier being
                // added twice.
                if (supplier.getIsSelected() && !filtered.contains(supplier)) {
                    filtered.add(supplier);
                }
            }
        }

        finish();

        EventBus.getDefault().post(new SubmitSelectedSupplierListEvent(filtered));
    }

    private void updateSelectModeViews() {
        mLayoutRight.setVisibility(supportMultiSelect ? View.VISIBLE : View.GONE);
        // The select-all row shows only in multi-select mode, like the submit area above it.
        mLayoutSelectAll.setVisibility(!supportMultiSelect ? View.GONE : View.VISIBLE);

        adapter.setSelectMode(supportMultiSelect);
    }

    private void setSelectAllIcon(boolean selectAll) {
        // In single-select mode neither the flag nor the icon changes.
        if (supportMultiSelect) {
            allSelected = selectAll;
            mIvSelectAll.setImageResource(allSelected ? 2131558552 : 2131558595);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493335;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `handler` is created before `super.onCreate` so it exists before any search can be
        // scheduled.
        handler = new Handler(msg -> {
            return handleSearchMessage(msg);
        });
        super.onCreate(savedInstanceState);
    }

    /**
     * Message code that `scheduleSearch` queues and `handleSearchMessage` checks for.
     */
    private static final int SEARCH_SUPPLIER = 2;

}
