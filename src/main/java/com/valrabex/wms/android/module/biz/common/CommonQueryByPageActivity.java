/*
 * Base screen for a searchable, paged list: a toolbar, a search field, an optional subclass
 * layout, and a RecyclerView inside a pull-to-refresh frame, with a second refresh frame for the
 * empty state. Both frames send a top pull to onRefresh and a bottom pull to onLoadMore, and
 * submitting the search field clears it and passes the trimmed text to onSearch. initData sets up
 * the toolbar; initListeners creates the adapter, wires the field and inflates the optional
 * layout, calling createAdapter, getSearchHintId and getDynamicLayoutId from there. While loading
 * shows, the toolbar buttons and the input are disabled, which also blocks the hardware key
 * shortcuts.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

public abstract class CommonQueryByPageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.tool_bar_left_icon)
    protected ImageView mIvLeft;

    @BindView(R.id.tool_bar_left_layout)
    protected LinearLayout mLayoutLeft;

    @BindView(R.id.tool_bar_title)
    protected TextView mTvTitle;

    @BindView(R.id.tool_bar_right_icon)
    protected ImageView mIvRight;

    @BindView(R.id.tool_bar_right_layout)
    protected LinearLayout mLayoutRight;

    @BindView(R.id.layout_dynamic)
    protected LinearLayout mLayoutDynamic;

    @BindView(R.id.empty_frame)
    protected SwipeRefreshLayoutEx mLayoutEmpty;

    @BindView(R.id.list_frame)
    protected SwipeRefreshLayoutEx mLayoutList;

    @BindView(R.id.rv_list)
    protected RecyclerView mRvList;

    @BindView(R.id.et_input)
    protected ExecutableEditText mEtInput;

    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter;

    protected int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return 2131492950;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewReady() {

    }

    /**
     * Both frames get the same colour and the same handler, so a pull on either one ends in
     * onRefreshDirection.
     */
    private void setupRefreshLayout(SwipeRefreshLayoutEx layout) {
        layout.setColorSchemeColors(getResources().getColor(2131099719));
        layout.setDrawingCacheBackgroundColor(getResources().getColor(2131099719));
        layout.setOnRefreshListener(this::onRefreshDirection);
    }

    private void showListRefreshing() {
        mLayoutList.setRefreshing(true);
    }

    private void showEmptyRefreshing() {
        mLayoutEmpty.setRefreshing(true);
    }

    private void hideInputKeyboard() {
        hideSoftInputFrom(mEtInput);
    }

    /**
     * Directions other than TOP and BOTTOM are ignored.
     */
    private void onRefreshDirection(SwipeRefreshLayoutExDirection direction) {
        switch (direction) {
            case TOP:
                onRefresh();
                break;
            case BOTTOM:
                onLoadMore();
                break;
        }
    }

    /**
     * The text is trimmed, the field cleared and the keyboard hidden before the check, so blank
     * input only clears the field and triggers no search.
     */
    private void submitSearchInput() {
        String keyword = mEtInput.getText() != null ? mEtInput.getText().toString().trim() : "";
        mEtInput.setText(null);
        hideKeyboard(mEtInput);
        if (StringUtils.isNotEmpty(keyword)) {
            onSearch(keyword);
        }
    }

    /**
     * Returns true for every action, so the editor action is consumed even when it does not
     * submit. Only Done, or an Enter key release, submits.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if ((EditorInfo.IME_ACTION_DONE == actionId) || (keyEvent != null
                && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            submitSearchInput();
        }
        return true;
    }

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    /**
     * Posted to each frame's queue, so the spinners are set after the current call returns, while
     * stopRefreshing acts at once.
     */
    protected void startRefreshing() {
        mLayoutEmpty.post(this::showEmptyRefreshing);
        mLayoutList.post(this::showListRefreshing);
    }

    protected void stopRefreshing() {
        mLayoutEmpty.setRefreshing(false);
        mLayoutList.setRefreshing(false);
    }

    /**
     * Affects only the list frame; the empty frame keeps its own direction.
     */
    protected void setListRefreshTopOnly(boolean onlyTop) {
        mLayoutList.setDirection(onlyTop ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key clicks the left toolbar layout only when it is visible, enabled and
        // clickable, so it does nothing while loading.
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

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Clickable is turned off rather than enabled, so the key shortcuts, which check
        // isClickable, are blocked too.
        mLayoutRight.setClickable(false);
        mLayoutLeft.setClickable(false);
        mEtInput.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutLeft.setClickable(true);
        mEtInput.setEnabled(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);

        // The title comes from the subclass's string resource.
        mTvTitle.setText(getTitleId());
    }

    @Override
    protected void initListeners() {
        setupRefreshLayout(mLayoutEmpty);
        setupRefreshLayout(mLayoutList);

        // The adapter is kept in a field so that getAdapter can return the same instance.
        adapter = createAdapter();

        mRvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvList.setHasFixedSize(true);
        mRvList.setAdapter(adapter);

        mEtInput.setHint(getSearchHintId());
        mEtInput.setExecutableArea(2);
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitSearchInput();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        // Both the executable area and the keyboard action lead to submitSearchInput.
        mEtInput.setOnEditorActionListener(CommonQueryByPageActivity.this::onEditorAction);
        mEtInput.requestFocus();

        // optional extra layout supplied by subclasses
        if (getDynamicLayoutId() != 0) {
            View dynamicView = LayoutInflater.from(this).inflate(getDynamicLayoutId(), null);
            mLayoutDynamic.addView(dynamicView);
            onDynamicViewAdded(mLayoutDynamic);
        }
    }

    protected void onDynamicViewAdded(View v) {

    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // The hide is posted so it runs after the touch, and false is returned so the touch is not
        // consumed.
        view.post(this::hideInputKeyboard);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A successful login closes this screen.
        finish();
    }

    protected abstract RecyclerView.Adapter<? extends RecyclerView.ViewHolder> createAdapter();

    protected abstract int getTitleId();

    protected abstract int getSearchHintId();

    protected abstract void onSearch(String value);

    protected abstract int getDynamicLayoutId();

    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }
}
