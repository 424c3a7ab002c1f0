/*
 * Lets the user pick one shop, or several, from a list fetched for an optional owner, and filter
 * it live by name. The caller passes the mode and owner as intent extras and sends the current
 * selection as a sticky event. After loading, the server list is kept in shops, marked against
 * that selection, and copied into filteredShops, which the adapter shows by reference. Typing or
 * the search key goes through the handler to filterShops, and multi-select row taps come back as
 * bus events that refresh the select-all icon and the selected count. The screen ends with a
 * ChangeShopEvent pick, a SubmitSelectedShopListEvent of the selected rows, or a
 * ChangeSupplierEvent with null on back.
 */
package com.valrabex.wms.android.module.biz.common;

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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.ChangeShopEvent;
import com.valrabex.wms.android.event.ToggleShopSelectedEvent;
import com.valrabex.wms.android.event.SubmitSelectedShopListEvent;
import com.valrabex.wms.android.event.SendShopSelectorDataEvent;
import com.valrabex.wms.android.event.select.ChangeSupplierEvent;
import com.valrabex.wms.android.model.common.GetShopListResponse;
import com.valrabex.wms.android.model.common.Shop;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.ShopListApiImpl;
import com.valrabex.wms.android.service2.ShopService;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopSelectorActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.et_shop_name)
    ExecutableEditText mEtShopName;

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

    @BindView(R.id.rv_shop_list)
    RecyclerView mRvShopList;

    @BindView(R.id.layout_select_all)
    View mLayoutSelectAll;

    @BindView(R.id.iv_select_all)
    ImageView mIvSelectAll;

    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    /**
     * Read from the intent in initViews. It decides whether rows show a check icon, whether the
     * submit and select-all layouts are visible, and whether a row tap toggles or picks.
     */
    private boolean supportMultiSelect = false;
    /**
     * Mirrors the select-all icon. setSelectAllChecked sets both together, so toggleSelectAll
     * flips from what is shown.
     */
    private boolean allSelected = false;
    /**
     * -1 means there was no earlier search. scheduleSearch uses this value to compute the message
     * delay, and clearing the search box resets it.
     */
    private long lastSearchTime = -1L;
    /**
     * Full server list. filteredShops holds rows matching the keyword and is the list the adapter
     * shows. selectedShops holds the preselection from the sticky SendShopSelectorDataEvent.
     */
    private List<Shop> shops;
    private List<Shop> filteredShops;
    private List<Shop> selectedShops;

    /**
     * Only its owner id is used, as the query filter in loadShops. When it is null, the query is
     * sent without an owner.
     */
    private Owner owner;

    private ShopSelectorAdapter shopAdapter;

    private ShopService shopService;

    /**
     * Bound to layout_left by the binding class, and also reached from onPrimaryKeyUp.
     */
    @OnClick
    public void back() {
        finish();
        // Leaving by back posts a ChangeSupplierEvent carrying null, not a SubmitSelectedShopListEvent.
        EventBus.getDefault().post(new ChangeSupplierEvent(null));
    }

    /**
     * Bound to layout_right, which is visible only in multi-select mode.
     */
    @OnClick
    public void submit() {
        submitSelectedShops();
    }

    /**
     * Bound to layout_select_all. The flag is flipped first, so selectAllShops receives the new
     * state.
     */
    @OnClick
    public void toggleSelectAll() {
        allSelected = !allSelected;
        selectAllShops(allSelected);
    }

    @Override
    protected int getLayoutId() {
        return 2131493290;
    }

    @Override
    protected void onViewReady() {
        updateSelectMode();
        loadShops();
    }

    @Override
    protected void initServices() {
        super.initServices();
        shopService = ShopListApiImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756702);
        mTvTitle.setVisibility(View.VISIBLE);

        // Hidden here. updateSelectMode shows it again in multi-select mode.
        mLayoutRight.setVisibility(View.GONE);
        mTvRight.setText(2131755060);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvShopList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvShopList.setHasFixedSize(true);
        shopAdapter = new ShopSelectorAdapter(this);
        mRvShopList.setAdapter(shopAdapter);

        // Every edit, including the setText in onExecute, schedules a search with the trimmed
        // text.
        mEtShopName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                scheduleSearch(content);
            }
        });

        mEtShopName.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));

        mEtShopName.setExecutableArea(2);
        mEtShopName.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                // setText fires afterTextChanged, which schedules an empty-keyword search. The
                // scheduleSearch(null) below replaces that pending message, and filterShops treats
                // null as empty, so every shop is shown.
                view.setText("");
                lastSearchTime = -1L;
                scheduleSearch(null);
            }

            @Override
            public void onContentChanged(EditText view) {
                String content = view.getText().toString().trim();
                // The clear icon shows only while the box is focused and holds non-blank text.
                // Resource 0 removes the drawable.
                boolean executable = StringUtils.isNotEmpty(content) && view.hasFocus();
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, executable ? 2131558440 : 0, 0);
            }
        });
    }

    @Override
    protected void initViews() {
        Intent data = getIntent();
        // Without an intent, both values keep their defaults: single-select and no owner.
        if (data != null) {
            supportMultiSelect = data.getBooleanExtra("supportMultiSelect", false);
            owner = (Owner) data.getSerializableExtra("owner");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the handler already exists when the base class's creation
        // code runs. Search messages reach handleSearchMessage.
        handler = new Handler(msg -> handleSearchMessage(msg));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on a down touch. When isTouchOutsideEditText reports a touch outside the
        // focused view, the keyboard is hidden and the search box loses focus. The event is always
        // passed on to super.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideSoftInputFrom(v);
                mEtShopName.clearFocus();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks submit, both by touch and through onSecondaryKeyUp, while the list loads.
        // onLoadingDismissed restores it.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Forwards the key only when the back layout could actually be clicked, so a hidden or
        // disabled layout ignores it.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // In single-select mode this layout is GONE, and during loading it is not clickable, so in
        // both cases the key does nothing.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * The selection travels as a sticky event, not as an extra. It stays on the bus until
     * onSendShopSelectorDataEvent takes it and removes it.
     */
    public static void start(Context context, boolean supportMultiSelect, List<Shop> shops, Owner owner) {
        Intent intent = new Intent(context, ShopSelectorActivity.class);
        intent.putExtra("supportMultiSelect", supportMultiSelect);
        intent.putExtra("owner", owner);
        context.startActivity(intent);
        // 以粘性事件发送当前已选店铺，供新页面接收
        EventBus.getDefault().postSticky(new SendShopSelectorDataEvent(shops));
    }

    private void loadShops() {
        showLoading();

        shopService.queryShopList(owner != null ? owner.getOwnerId() : null, new ResponseCallback<GetShopListResponse>(this) {
            @Override
            public void onSuccess(GetShopListResponse response) {
                onLoadShopsSucceeded(response.getShopList());
            }

            @Override
            public void onError(int code, String message) {
                onLoadShopsFailed(message);
            }
        });
    }

    private void onLoadShopsSucceeded(List<Shop> shops) {
        dismissLoading();
        this.shops = shops;
        // buildFilteredShops needs selectedShops from the sticky event to apply the preselection.
        // If that event has not arrived, every shop starts unselected.
        buildFilteredShops();
        refreshShopList();
    }

    private void onLoadShopsFailed(String message) {
        dismissLoading();
        // A null or empty server message falls back to a string resource.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757099);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        // Dropping all three lists empties the adapter and sets the count to 0. The preselection
        // is dropped too.
        shops = null;
        filteredShops = null;
        selectedShops = null;
        refreshShopList();
    }

    private void selectAllShops(boolean selected) {
        if (filteredShops == null || filteredShops.size() == 0) {
            // 没有搜索结果，忽略全选
            return;
        }

        // Only rows matching the current filter change. Hidden rows keep their state, and the
        // count in refreshShopList still includes them.
        for (Shop shop : filteredShops) {
            shop.setIsSelected(selected);
        }
        setSelectAllChecked(selected);
        refreshShopList();
    }

    private void updateSelectAllState(Shop shop, boolean select) {
        // The icon ends up checked only when shops is non-empty and no row in filteredShops is
        // unselected. For example, if the filter shows 3 rows with 2 selected, the icon is
        // unchecked.
        boolean selected = false;

        if (shops != null && shops.size() > 0) {
            selected = true;
            for (Shop temp : filteredShops) {
                if (!selected || !temp.getIsSelected()) {
                    selected = false;
                }
            }
        }

        setSelectAllChecked(selected);
        refreshShopList();
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action schedules a search, but true is returned for every action, so the
        // editor action is always consumed.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            String keyword = v.getText().toString().trim();
            scheduleSearch(keyword);
        }

        return true;
    }

    private void scheduleSearch(String keyword) {
        // Removing any pending search first means only the latest keyword gets filtered.
        handler.removeMessages(1);
        long now = System.currentTimeMillis();
        // The delay is the time since lastSearchTime, or 0 while lastSearchTime is -1.
        long delay = lastSearchTime != -1L ? (now - lastSearchTime) : 0L;
        sendObjectMessageDelayed(1, keyword, delay);
    }

    private boolean handleSearchMessage(Message msg) {
        if (msg.what == 1) {
            String keyword = (String) msg.obj;

            filterShops(keyword);
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    private void filterShops(String keyword) {
        // filteredShops is the same list object the adapter holds, so it is cleared in place and
        // refreshShopList must run afterwards.
        if (filteredShops == null) {
            filteredShops = new ArrayList<>();
        } else {
            filteredShops.clear();
        }

        // Matching is a case-insensitive substring test on the name, and a null name counts as
        // empty. An empty keyword matches every shop; for example, "ab" matches "Cab Store" but
        // not "A B".
        keyword = (keyword == null ? "" : keyword);
        boolean selected = false;

        // selected ends true only if shops is non-empty and no matching shop is unselected. When
        // nothing matches at all, it also stays true.
        if (shops != null && shops.size() > 0) {
            selected = true;
            for (Shop shop : shops) {
                String shopName = shop.getShopName() == null ? "" : shop.getShopName();

                if (shopName.toLowerCase().contains(keyword.toLowerCase())) {
                    filteredShops.add(shop);

                    if (!selected || !shop.getIsSelected()) {
                        selected = false;
                    }
                }
            }
        }

        refreshShopList();
        setSelectAllChecked(selected);
    }

    private void updateSelectMode() {
        mLayoutRight.setVisibility(supportMultiSelect ? View.VISIBLE : View.GONE);
        mLayoutSelectAll.setVisibility(supportMultiSelect ? View.VISIBLE : View.GONE);
        // Rows read this flag on their next bind.
        shopAdapter.setSelectMode(supportMultiSelect);
    }

    private void buildFilteredShops() {
        if (shops == null || shops.size() == 0) {
            // 没有数据可筛选
            return;
        }

        if (supportMultiSelect) {
            // 如果可以多选，则处理当前选中的状态
            filteredShops = new ArrayList<>();

            for (Shop shop : shops) {
                // contains uses Shop.equals, so preselected entries match server rows that are
                // equal, not only the same objects.
                shop.setIsSelected(selectedShops == null ? false : selectedShops.contains(shop));
                filteredShops.add(shop);
            }

            // Compares counts only. With 5 shops and 5 preselected the icon is checked; with 2
            // preselected it is not.
            setSelectAllChecked(filteredShops.size() == (selectedShops == null ? 0 : selectedShops.size()));
        } else {
            // 单选则直接赋值
            filteredShops = new ArrayList<>(shops);
        }
    }

    /**
     * Returns null when the list is empty. Selected rows count whether or not the current filter
     * shows them, and duplicates are skipped.
     */
    private List<Shop> getSelectedShops() {
        List<Shop> selected = null;

        if (shops != null && shops.size() > 0) {
            selected = new ArrayList<>();

            for (Shop shop : shops) {
                if (shop.getIsSelected() && !selected.contains(shop)) {
                    selected.add(shop);
                }
            }
        }

        return selected;
    }

    private void refreshShopList() {
        // Hands the list over by reference. The count below covers every selected row in shops, so
        // with 3 selected and 1 shown it reads 3.
        shopAdapter.setShops(filteredShops);
        shopAdapter.notifyDataSetChanged();

        List<Shop> selectedShops = getSelectedShops();
        int selectedCount = selectedShops == null ? 0 : selectedShops.size();
        mTvTotalNum.setText(String.valueOf(selectedCount));
    }

    private void setSelectAllChecked(boolean selected) {
        allSelected = selected;
        // Uses the same two icons as the row check marks in the adapter.
        mIvSelectAll.setImageResource(allSelected ? 2131558552 : 2131558595);
    }

    @Subscribe
    public void onToggleShopSelectedEvent(ToggleShopSelectedEvent holder) {
        // The adapter has already flipped this shop's flag and redrawn the list. This recomputes
        // the select-all icon and the count.
        Shop shop = holder.getShop();
        updateSelectAllState(shop, shop.getIsSelected());
    }

    @Subscribe
    public void onChangeShopEvent(ChangeShopEvent holder) {
        // A single-select pick closes the screen. Other subscribers receive the ChangeShopEvent itself.
        finish();
    }

    @Subscribe(sticky = true)
    public void onSendShopSelectorDataEvent(SendShopSelectorDataEvent wrapper) {
        if (wrapper != null) {
            selectedShops = wrapper.getShops();
            // Removing the sticky event stops it from being delivered again to a later subscriber.
            EventBus.getDefault().removeStickyEvent(wrapper);
        }
    }

    private void submitSelectedShops() {
        // Read before finish. The posted list may be null when the list is empty.
        List<Shop> shops = getSelectedShops();
        finish();
        EventBus.getDefault().post(new SubmitSelectedShopListEvent(shops));
    }

    @Override
    public void finish() {
        // Back, submit, a single-select pick and onLoginSucceed all end here, so the keyboard is
        // hidden before the screen closes.
        hideSoftInputFrom(mEtShopName);
        super.finish();
    }
}
