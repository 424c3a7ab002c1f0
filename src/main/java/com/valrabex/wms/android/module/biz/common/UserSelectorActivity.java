/*
 * Screen that lists users page by page, filters them by a typed keyword, and returns the tapped
 * user through the event bus. Loads go through sessionStore.queryUsers with the current keyword
 * and page number. A success replaces or appends to the list and a failure shows a toast; both
 * clear the loading flag and stop the refresh spinner. The loading flag stops a new search or
 * refresh from starting while a request runs. Pulling down reloads page 1 and pulling up fetches
 * the next page. A selected user arrives as a SelectUserEvent, after which the screen closes and
 * posts a UserHolder.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.event.UserHolder;
import com.valrabex.wms.android.event.SelectUserEvent;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户选择界面
 *
 */
public class UserSelectorActivity extends BaseActivity {

    /**
     * These view fields are filled by UserSelectorActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.ivLeft)
    ImageView mIvLeft;

    @BindView(R.id.tvLeft)
    TextView mTvLeft;

    @BindView(R.id.layoutLeft)
    LinearLayout mLayoutLeft;

    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    @BindView(R.id.ivRight)
    ImageView mIvRight;

    @BindView(R.id.tvRight)
    TextView mTvRight;

    @BindView(R.id.layoutRight)
    LinearLayout mLayoutRight;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.etUser)
    ExecutableEditText mEtUser;

    @BindView(R.id.rvList)
    RecyclerView mRvList;

    @BindView(R.id.layoutList)
    SwipeRefreshLayoutEx mLayoutList;

    @BindView(R.id.layoutTouch)
    FrameLayout mLayoutTouch;

    /**
     * 列表适配器
     */
    private CommonUserListAdapter adapter;

    /**
     * 用户列表
     */
    private List<User> users;

    /**
     * 选中的用户
     */
    private User selectedUser;

    /**
     * 查询关键字
     */
    private String keyword;

    /**
     * 分页页号
     */
    private int pageNo = 1;

    /**
     * 正在加载
     */
    private boolean loading;

    /**
     * 启动界面
     *
     * @param context      上下文内容
     * @param selectedUser 选中的用户
     */
    public static void start(Context context, User selectedUser) {
        // The preselected user travels as a serializable extra under the same key that initViews
        // reads.
        Intent intent = new Intent(context, UserSelectorActivity.class);
        intent.putExtra("selectedUser", selectedUser);
        context.startActivity(intent);
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // The keyboard hide is posted to run after the current touch; returning false lets the
        // touch carry on to other handlers.
        view.post(this::hideKeyboardLater);
        return false;
    }

    private void hideKeyboardLater() {
        hideSoftInputFrom(mEtUser);
    }

    @OnClick
    public void back() {
        // The edit text is passed as the view, so the hide is queued on it before the screen
        // finishes.
        hideKeyboard(mEtUser);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 2131493361;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only the preselected user is read here; refreshAdapter passes it to the adapter as
            // the current user on every refresh.
            selectedUser = (User) intent.getSerializableExtra("selectedUser");
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Making the back area unclickable also blocks the hardware key path in onPrimaryKeyUp,
        // which checks isClickable.
        mLayoutLeft.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutLeft.setClickable(true);
    }

    @Override
    protected void initData() {

        // 顶部
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756696);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {

        /**
         * 列表
         */
        mLayoutList.setColorSchemeColors(getResources().getColor(2131099719));
        mLayoutList.setDrawingCacheBackgroundColor(getResources().getColor(2131099719));
        // The refresh callback receives which edge was pulled; onRefreshDirection handles it.
        mLayoutList.setOnRefreshListener(this::onRefreshDirection);

        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvList.setHasFixedSize(true);
        adapter = new CommonUserListAdapter(this);
        mRvList.setAdapter(adapter);

        /**
         * 搜索框
         */
        mEtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed keyword is capped at 64 characters; for example, 70 typed characters
                // become the first 64. Writing the cut text back re-enters this watcher, which
                // searches with it first, and the outer search then finds loading set and returns.
                String key = editable.toString().trim();
                if (key.length() > 64) {
                    key = key.substring(0, 64);
                    mEtUser.setText(key);
                }
                search(key);
            }
        });
        mEtUser.setExecutableArea(2);
        mEtUser.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                // Runs only when no load is in flight. Clearing the text also fires the text
                // watcher, which starts the reload with an empty keyword.
                hideKeyboard(mEtUser);
                if (!loading) {
                    editText.setText(null);
                    search(null);
                }
            }

            @Override
            public void onContentChanged(EditText editText) {
                // The end drawable is shown only while the box has focus and holds non-blank text.
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        StringUtils.isNotEmpty(editText.getText().toString().trim()) && editText.hasFocus() ?
                                2131558440 : 0 , 0);
            }
        });
        mEtUser.setOnEditorActionListener(this::onEditorAction);
        mEtUser.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // The first page-1 load goes straight to loadUsers with no keyword, so the loading flag is
        // not set during it.
        loadUsers(false);
    }

    /**
     * 搜索用户
     *
     * @param text 用户关键字
     */
    private void search(String text) {
        // A request is dropped while a load runs; the keyword is stored only when the search goes
        // ahead.
        if (loading) {
            return;
        }
        loading = true;
        keyword = text;
        loadUsers(false);
    }

    /**
     * 刷新用户列表
     */
    private void refreshAdapter() {
        if (adapter != null) {
            // The current user is set before the list, and then every row is rebound.
            adapter.setCurrentUser(selectedUser);
            adapter.setUserList(users);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载用户列表
     *
     * @param loadMore 加载更多
     */
    private void loadUsers(boolean loadMore) {
        // A fresh load restarts at page 1; load-more keeps the page counter that appendUsers
        // advanced.
        if (!loadMore) {
            pageNo = 1;
        }
        sessionStore.queryUsers(keyword, pageNo,
                new ResponseCallback<PageResponse<User>>(this) {

                    @Override
                    public void onSuccess(PageResponse<User> res) {
                        // The callback keeps the loadMore value of its own request to choose
                        // between replacing and appending.
                        appendUsers(loadMore, res.getResultList(), res.isLastPage());
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        showLoadError(loadMore, message);
                    }
                });
    }

    /**
     * 显示列表加载错误
     *
     * @param loadMore 加载更多
     * @param message  错误消息
     */
    private void showLoadError(boolean loadMore, String message) {
        loading = false;
        mLayoutList.setRefreshing(false);
        // Falls back to a generic string resource when the error carries no message.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757233);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);

        // Rebinds with the unchanged list so the view matches the data after the failed load.
        refreshAdapter();
    }

    /**
     * 追加用户至列表
     *
     * @param loadMore 追加
     * @param users    要追加的用户
     * @param lastPage 是否标记为最后一页
     */
    private void appendUsers(boolean loadMore, List<User> users, boolean lastPage) {
        loading = false;
        mLayoutList.setRefreshing(false);
        // On the last page only pull-down stays enabled, which stops further load-more requests;
        // otherwise both edges are active.
        mLayoutList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
        // A fresh load replaces the list and load-more appends to it. pageNo grows after every
        // success: once page 1 has loaded it becomes 2, so the next pull-up asks for page 2 and
        // then moves it to 3.
        if (!loadMore) {
            this.users.clear();
        }
        pageNo++;

        // The result list must not be null, since ArrayList.addAll throws on null.
        this.users.addAll(users);
        refreshAdapter();
    }

    @Override
    protected void onLoginSucceed(LoginResponse res) {
        // A new login closes this screen.
        finish();
    }

    /**
     * 监听选择用户事件
     *
     * @param holder 用户项
     */
    @Subscribe
    public void onSelectUserEvent(SelectUserEvent holder) {
        hideKeyboard(mEtUser);

        // A null user is ignored and the screen stays open. Otherwise the screen finishes first
        // and then posts the user wrapped in a UserHolder.
        User user = holder.getUser();
        if (user == null) {
            return;
        }
        finish();

        EventBus.getDefault().post(new UserHolder(user));
    }

    /**
     * 列表刷新事件
     *
     * @param refreshDirection 刷新方向
     */
    private void onRefreshDirection(SwipeRefreshLayoutExDirection refreshDirection) {
        // Both edges set loading before the request, so a typed search cannot start alongside it.
        // TOP restarts from page 1 with the current keyword, and BOTTOM asks for the page after
        // the last one loaded.
        switch (refreshDirection) {
            case TOP:
                loading = true;
                loadUsers(false);
                break;
            case BOTTOM:
                loading = true;
                loadUsers(true);
                break;
            default:
                break;
        }
    }

    /**
     * 搜索框键盘事件
     *
     * @param sender   控件
     * @param actionId 输入法动作
     * @param keyEvent 事件
     * @return true 事件已处理
     */
    private boolean onEditorAction(TextView sender, int actionId, KeyEvent keyEvent) {
        // Only the search action starts a search, but every editor action is reported as handled.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            search(sender.getText().toString().trim());
        }
        return true;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as a press of the back area, but only while it is visible,
        // enabled and clickable, so the key does nothing during loading.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the toolbar back, hiding the keyboard before
        // finishing.
        back();
    }

}
