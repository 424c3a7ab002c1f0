/*
 * Base screen for picking an owner from a paged, searchable list. Typing or the keyboard's search
 * action schedules a message on the handler, and when it runs, the text is compared with the last
 * search and a changed text makes the subclass reload page one. Subclasses fetch pages in
 * loadFirstPage and loadNextPage and report back through onFirstPageLoaded, onNextPageLoaded or
 * the two error methods. These stop the refresh spinner, update owners and pageIndex, and redraw
 * the adapter. A pull at the top reloads page one, a pull at the bottom fetches the next page, and
 * bottom pulls are turned off once the last page has arrived.
 */
package com.valrabex.wms.android.module.biz.goods;

import com.valrabex.wms.android.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.event.select.ChangeOwnerEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class AbstractOwnerSelectorActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.et_owner_name)
    ExecutableEditText mEtOwnerName;

    @BindView(R.id.layout_owner_list)
    SwipeRefreshLayoutEx mLayoutOwnerList;

    @BindView(R.id.rv_owner_list)
    RecyclerView mRvOwnerList;

    /**
     * Number of the last page loaded, counted from 1. Each first-page load resets it to 1 and each
     * successful next-page load raises it by one, so the next request asks for pageIndex + 1.
     */
    protected int pageIndex = 1;

    /**
     * Text of the last search that caused a reload, or null until the first one.
     */
    protected String searchText;

    /**
     * While this is -1, a search message is sent with a delay of 0. The clear button sets it back
     * to -1.
     */
    private long lastSearchTime = -1;

    /**
     * Owners shown in the list. It is replaced on each first-page load, extended on each next-page
     * load, and may be null.
     */
    protected List<Owner> owners;

    private OwnerSelectorAdapter ownerAdapter;

    /**
     * Passed to the adapter as the selected owner on every redraw. A null value is passed through
     * as is.
     */
    protected abstract Owner getSelectedOwner();

    /**
     * Must fetch page 1 with searchText and end in onFirstPageLoaded or showFirstPageError,
     * because those are what stop the refresh spinner.
     */
    protected abstract void loadFirstPage();

    /**
     * Must fetch page pageIndex + 1 and end in onNextPageLoaded or showNextPageError.
     */
    protected abstract void loadNextPage();

    protected abstract void onOwnerChosen(Owner owner);

    /**
     * When true, a non-empty first page gets the unlimited owner entry at its top.
     */
    protected abstract boolean isUnlimitedOwnerAllowed();

    /**
     * Debounces searches through the handler. A pending message with what 1 is cancelled first, so
     * of several quick calls only the last one reaches onSearchTextChanged.
     */
    private void searchOwners(String text) {
        // drop any pending search before scheduling the new one
        handler.removeMessages(1);
        long curTime = System.currentTimeMillis();
        long delay = lastSearchTime == -1 ? 0 : curTime - lastSearchTime;
        sendObjectMessageDelayed(1, text, delay);
    }

    /**
     * Returning false tells the Handler that the callback did not fully handle the message, so the
     * Handler's own handleMessage still runs.
     */
    private boolean onHandleMessage(Message message) {
        switch (message.what) {
            case 1:
                onSearchTextChanged((String) message.obj);
                break;
        }
        return false;
    }

    /**
     * Null and empty are both turned into "", and the text is then compared case-insensitively
     * with the last search. For example, last search "abc" and new text "ABC" returns without a
     * reload, while "abd" is stored and page one is reloaded.
     */
    private void onSearchTextChanged(String text) {
        searchText = StringUtils.isNotEmpty(searchText) ? searchText : "";
        if (!StringUtils.isNotEmpty(text)) text = "";
        if (searchText.equalsIgnoreCase(text)) return;
        searchText = text;
        loadFirstPage();
    }

    /**
     * Only the search action starts a search. True is returned for every action, so each editor
     * action counts as consumed.
     */
    private boolean onOwnerNameEditorAction(TextView textView, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String ownerName = textView.getText().toString().trim();
                searchOwners(ownerName);
                break;
        }
        return true;
    }

    private void hideOwnerNameInput() {
        hideSoftInputFrom(mEtOwnerName);
    }

    /**
     * Pushes the current selection and owners into the adapter and redraws every row. It needs
     * ownerAdapter, which initListeners creates.
     */
    private void refreshAdapter() {
        ownerAdapter.setSelectedOwner(getSelectedOwner());
        ownerAdapter.setOwners(owners);
        ownerAdapter.notifyDataSetChanged();
    }

    private void onRefreshDirection(SwipeRefreshLayoutExDirection direction) {
        switch (direction) {
            case TOP:
                loadFirstPage();
                break;

            case BOTTOM:
                loadNextPage();
                break;
        }
    }

    /**
     * The unlimited entry is added only when the page has rows, so an empty result stays empty,
     * and it is inserted at index 0 of resultList itself. For example, three owners with the entry
     * allowed become four rows with the unlimited one first.
     */
    protected void onFirstPageLoaded(List<Owner> resultList, boolean lastPage) {
        mLayoutOwnerList.setRefreshing(false);
        pageIndex = 1;
        owners = resultList;
        if (resultList != null && resultList.size() > 0 && isUnlimitedOwnerAllowed()) {
            if (owners == null) owners = new ArrayList<>();
            owners.add(0, Owner.getUnlimitedOwner(this));
        }
        refreshAdapter();
        mLayoutOwnerList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
    }

    /**
     * Leaves the list as it was and uses a string resource when the message is empty. The error is
     * signalled with a sound and a toast.
     */
    protected void showFirstPageError(String message) {
        mLayoutOwnerList.setRefreshing(false);
        if (!StringUtils.isNotEmpty(message)) message = getString(2131757233);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    /**
     * Handled the same way as a first-page error. pageIndex is not advanced, so the next bottom
     * pull asks for the same page again.
     */
    protected void showNextPageError(String message) {
        mLayoutOwnerList.setRefreshing(false);
        if (!StringUtils.isNotEmpty(message)) message = getString(2131757233);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    /**
     * pageIndex rises even when the page is empty. For example, after page 1 the request is for
     * page 2; on success pageIndex becomes 2, and a null or empty result leaves owners unchanged.
     */
    protected void onNextPageLoaded(List<Owner> resultList, boolean lastPage) {
        mLayoutOwnerList.setRefreshing(false);
        pageIndex++;
        if (resultList != null && resultList.size() > 0) {
            if (owners == null) {
                owners = new ArrayList<>(resultList);
            } else {
                owners.addAll(resultList);
            }
        }
        refreshAdapter();
        mLayoutOwnerList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
    }

    /**
     * The primary hardware key acts as the left toolbar button, but only while that area is
     * visible, enabled and clickable. Loading makes it unclickable, so the key does nothing then.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutLeft.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutLeft.setClickable(true);
    }

    @OnClick
    public void back() {
        finish();
    }

    /**
     * Hiding is posted so that it runs after the current touch has been dispatched. Returning
     * false leaves the touch unconsumed.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::hideOwnerNameInput);
        return false;
    }

    @Override
    protected void onViewReady() {
        loadFirstPage();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756697);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mLayoutOwnerList.setColorSchemeColors(getResources().getColor(2131099719));
        mLayoutOwnerList.setDrawingCacheBackgroundColor(getResources().getColor(2131099719));
        mLayoutOwnerList.setOnRefreshListener(this::onRefreshDirection);

        mRvOwnerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvOwnerList.setHasFixedSize(true);

        ownerAdapter = new OwnerSelectorAdapter(this);
        mRvOwnerList.setAdapter(ownerAdapter);

        mEtOwnerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed and capped at 64 characters. Writing the cut text back fires
                // this watcher again with 64 characters, and searchOwners cancels the pending
                // message so only one search stays queued.
                String filter = s.toString().trim();
                if (filter.length() > 64) {
                    filter = filter.substring(0, 64);
                    mEtOwnerName.setText(filter);
                }
                searchOwners(filter);
            }
        });
        mEtOwnerName.setOnEditorActionListener(this::onOwnerNameEditorAction);
        mEtOwnerName.setExecutableArea(2);
        mEtOwnerName.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                // Clearing the field also fires the text watcher with an empty string. The search
                // below passes null, which onSearchTextChanged treats the same as empty.
                view.setText(null);
                lastSearchTime = -1;
                searchOwners(null);
            }

            @Override
            public void onContentChanged(EditText view) {
                // The right-hand drawable shows only for non-blank text in a focused field;
                // resource 0 removes it.
                int resId = StringUtils.isNotEmpty(view.getText().toString().trim()) && view.hasFocus() ? 2131558440 : 0;
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            }
        });
        mEtOwnerName.requestFocus();
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        finish();
    }

    @Subscribe
    public void onChangeOwnerEvent(ChangeOwnerEvent event) {
        // The event is acted on only when the top activity is an owner selector of some kind.
        if (!(AppManager.getInstance().getTopActivity() instanceof AbstractOwnerSelectorActivity)) return;
        onOwnerChosen(event.getOwner());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created before super.onCreate, so it already exists for any code that
        // runs inside that call.
        handler = new Handler(this::onHandleMessage);
        super.onCreate(savedInstanceState);
    }

}
