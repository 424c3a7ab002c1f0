/*
 * Loads operators page by page through sessionStore.queryUsers, filtered by the keyword typed in
 * the search box, and keeps them in one list shared with the adapter. A search or a pull from the
 * top resets pageNo to 1 and replaces the list. A pull from the bottom requests the current pageNo
 * and appends the results, and pageNo rises after each success. The loading flag makes searches
 * give way while a request runs. It is set by search and by both pull directions, and cleared by
 * either callback.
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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.UserHolder;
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

/**
 * Searchable, paged operator list. Picking one closes the screen and posts an
 * UserHolder. The operator passed in only marks the highlighted row.
 */
public class OperatorSelectorActivity extends BaseActivity {

	@BindView(R.id.iv_left)
	ImageView mIvLeft;
	@BindView(R.id.tv_left)
	TextView mTvLeft;
	@BindView(R.id.layout_left)
	LinearLayout mLayoutLeft;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.iv_right)
	ImageView mIvRight;
	@BindView(R.id.tv_right)
	TextView mTvRight;
	@BindView(R.id.layout_right)
	LinearLayout mLayoutRight;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.et_operator_name)
	ExecutableEditText mEtOperatorName;
	@BindView(R.id.rv_list)
	RecyclerView mRvList;
	@BindView(R.id.layout_list)
	SwipeRefreshLayoutEx mLayoutList;
	@BindView(R.id.layout_touch)
	FrameLayout mLayoutTouch;

	// Data
	private CommonOperatorListAdapter adapter;
	/**
	 * search returns at once while this is true. The first load in onViewReady does not set it, so
	 * a search typed before that load returns is not blocked.
	 */
	private boolean loading;
	/**
	 * Next page to request. After the first success it is 2, so a bottom pull asks for page 2 and
	 * then leaves it at 3.
	 */
	private int pageNo = 1;
	/**
	 * Created on the first success and then reused. The adapter holds this same instance.
	 */
	private List<User> operators;
	private User selectedOperator;
	/**
	 * Kept between calls so a bottom pull fetches the next page of the same search.
	 */
	private String keyword;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_operator_selector;
	}

	/**
	 * The operator travels as an intent extra that initViews reads back with getSerializableExtra.
	 */
	public static void start(Context context, User selectedOperator) {
		Intent intent = new Intent(context, OperatorSelectorActivity.class);
		intent.putExtra("extra_selected_operator", selectedOperator);
		context.startActivity(intent);
	}

	/**
	 * Also called directly with the search box from back, the clear action and
	 * returnSelectedOperator. The view argument only supplies the queue the hiding is posted to.
	 */
	@OnTouch({R.id.layout_touch})
	public boolean hideKeyboard(View view) {
		// Hides the soft input after the touch is handled. Returning false leaves the touch
		// unconsumed.
		view.post(this::showKeyboard);
		return false;
	}

	@OnClick({R.id.layout_left})
	public void back() {
		// Hides the soft input before the screen closes.
		hideKeyboard(mEtOperatorName);
		finish();
	}

	@Override
	protected void onPrimaryKeyUp() {
		// Goes through the back button's click so it obeys the same gate: onLoadingShown makes the
		// button unclickable while a load runs.
		if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
			mLayoutLeft.performClick();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// back() additionally hides the soft input for the search box.
		back();
	}

	@Override
	protected void onSecondaryKeyUp() {

	}

	@Override
	protected void onLoadingShown() {
		super.onLoadingShown();

		// Restored in onLoadingDismissed.
		mLayoutLeft.setClickable(false);
	}

	@Override
	protected void onLoadingDismissed() {
		super.onLoadingDismissed();

		mLayoutLeft.setClickable(true);
	}

	@Override
	protected void onViewReady() {
		// The first load starts from page 1 with no keyword.
		loadOperators(false);
	}

	@Override
	protected void initData() {
		// Removes the toolbar's default insets so the left layout sits at its edge.
		mToolbar.setContentInsetsAbsolute(0, 0);
		mLayoutLeft.setVisibility(View.VISIBLE);
		mIvLeft.setImageResource(R.drawable.ic_action_back);
		mIvLeft.setVisibility(View.VISIBLE);
		mTvTitle.setText(R.string.module_select_operator);
		mTvTitle.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListeners() {
		mLayoutList.setColorSchemeColors(getResources().getColor(R.color.ptr_theme_color));
		mLayoutList.setDrawingCacheBackgroundColor(getResources().getColor(R.color.ptr_theme_color));
		// The pull direction decides between reloading page 1 and appending the next page.
		mLayoutList.setOnRefreshListener(this::onRefreshDirection);

		mRvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		mRvList.setHasFixedSize(true);
		adapter = new CommonOperatorListAdapter(this, new CommonOperatorListAdapter.OperatorClickListener() {
			@Override
			public void onOperatorClick(User operator) {
				returnSelectedOperator(operator);
			}
		});
		mRvList.setAdapter(adapter);

		mEtOperatorName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String name = s.toString().trim();
				// Input is capped at 64 characters. For 70 characters, setText here re-enters this
				// watcher with the 64-character text, and that inner call runs search and sets
				// loading. The outer search below then returns early.
				if (name.length() > 64) {
					name = name.substring(0, 64);
					mEtOperatorName.setText(name);
				}
				// Every edit starts a search. An edit made while a load runs is dropped, not
				// queued, and keyword keeps its previous value.
				search(name);
			}
		});
		mEtOperatorName.setExecutableArea(2);
		mEtOperatorName.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
			@Override
			public void onExecute(EditText editText) {
				hideKeyboard(mEtOperatorName);

				// Clearing is ignored while a load runs, so the text stays as it is.
				if (loading) {
					return;
				}

				// setText fires the TextWatcher, which searches with the empty string and sets
				// loading. The search(null) that follows therefore returns early, and keyword ends
				// up empty rather than null.
				editText.setText(null);
				search(null);
			}

			@Override
			public void onContentChanged(EditText editText) {
				boolean notEmpty = StringUtils.isNotEmpty(editText.getText().toString().trim());
				// The clear icon shows only when the trimmed text is non-empty and the field has
				// focus.
				editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, notEmpty && editText.hasFocus() ? R.drawable.ic_clear : 0, 0);
			}
		});
		mEtOperatorName.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
		mEtOperatorName.requestFocus();
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		if (null != intent) {
			// With no extra this stays null, and no row is highlighted.
			selectedOperator = (User) intent.getSerializableExtra("extra_selected_operator");
		}
	}

	private void onRefreshDirection(SwipeRefreshLayoutExDirection direction) {
		switch (direction) {
			case TOP:
				// Pulls set the flag directly instead of going through search, so they start a
				// request even while another one is running.
				loading = true;
				loadOperators(false);
				break;
			case BOTTOM:
				loading = true;
				loadOperators(true);
				break;
		}
	}

	private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_SEARCH == actionId) {
			String name = textView.getText().toString().trim();
			search(name);
		}
		// Returns true for every action, so all editor actions are consumed here.
		return true;
	}

	private void returnSelectedOperator(User operator) {
		hideKeyboard(mEtOperatorName);

		if (null != operator) {
			// Nothing happens for a null operator. Otherwise the screen is finished first and then
			// the UserHolder is posted.
			finish();
			EventBus.getDefault().post(new UserHolder(operator));
		}
	}

	private void refreshAdapter() {
		if (null != adapter) {
			adapter.setSelectedOperator(selectedOperator);
			adapter.setOperators(operators);
			// The adapter's setters do not notify, so the whole list is redrawn here.
			adapter.notifyDataSetChanged();
		}
	}

	// 搜索操作员
	private void search(String name) {
		// Calls that arrive while a load runs are dropped, not queued.
		if (loading) {
			return;
		}

		loading = true;

		keyword = name;

		loadOperators(false);
	}

	private void showKeyboard() {
		// Delegates to hideSoftInputFrom for the search box.
		hideSoftInputFrom(mEtOperatorName);
	}

	private void loadOperators(boolean loadMore) {
		// A reload restarts at page 1. An append reuses pageNo, which the previous success has
		// already advanced.
		if (!loadMore) {
			pageNo = 1;
		}

		sessionStore.queryUsers(keyword, pageNo, new ResponseCallback<PageResponse<User>>(this) {
			@Override
			public void onError(int code, String message) {
				onLoadFailed(loadMore, message);
			}

			@Override
			public void onSuccess(PageResponse<User> response) {
				onLoadSucceeded(loadMore, response.getResultList(), response.isLastPage());
			}
		});
	}

	private void onLoadFailed(boolean loadMore, String message) {
		loading = false;
		mLayoutList.setRefreshing(false);

		// A null or empty server message is replaced by the generic load-failure text.
		if (!StringUtils.isNotEmpty(message)) {
			message = getString(R.string.module_biz_common_load_failed);
		}
		FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
		FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);

		// Existing rows and pageNo are left as they were, so a later bottom pull retries the same
		// page.
		refreshAdapter();
	}

	private void onLoadSucceeded(boolean loadMore, List<User> operators, boolean lastPage) {
		loading = false;
		mLayoutList.setRefreshing(false);
		// On the last page only the top pull stays enabled. Otherwise both directions can load.
		mLayoutList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
		if (null == this.operators) {
			this.operators = new ArrayList<>();
		}

		if (!loadMore) {
			this.operators.clear();
		}

		// Incremented after every success, whether the call was a reload or an append.
		pageNo += 1;

		this.operators.addAll(operators);

		refreshAdapter();
	}

	@Override
	protected void onLoginSucceed(LoginResponse loginResponse) {
		// The screen closes whenever a login succeeds.
		finish();
	}

}
