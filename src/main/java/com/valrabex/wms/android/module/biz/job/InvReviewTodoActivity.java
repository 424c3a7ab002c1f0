/*
 * Shows the review jobs that are waiting to be done, filtered by warehouse area and, optionally,
 * by a typed or scanned job number. The filter lives in three fields: jobNo, areaId and crossArea.
 * reload sets them, loadFirstPage uses them, and loadNextPage uses them again when the list is
 * pulled from the bottom, so each later page keeps the filter of the last reload. Results set
 * reviews and pageNo, and refreshAdapter pushes them to the adapter. The pull direction of the
 * list switches between top only and both ends, depending on whether the last page has been
 * reached. Event-bus messages carry a new area choice, a finished job and a row tap. A row tap
 * opens the detail screen.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.event3.SelectInvReviewTodoEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event4.ChangeAreaEvent;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.job.InvReview;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.storage.SimpleAreaSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 待复核作业单页
 */
public class InvReviewTodoActivity extends BaseActivity {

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
    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.layout_area)
    View mLayoutArea;
    @BindView(R.id.tv_area)
    TextView mTvArea;

    @BindView(R.id.layout_empty)
    SwipeRefreshLayoutEx mLayoutEmpty;
    @BindView(R.id.layout_todo_list)
    SwipeRefreshLayoutEx mLayoutReviewTodoList;
    @BindView(R.id.rv_todo_list)
    RecyclerView mRvReviewTodoList;
    @BindView(R.id.et_job_no)
    ExecutableEditText mEtJobNo;

    private JobService reviewService;

    /**
     * The area shown in the area bar. onViewReady always sets it, falling back to the unlimited
     * area, and the refresh code reads its id without a null check.
     */
    private Area currentArea;
    /**
     * The area id sent with each page request. It is null when no single area is chosen.
     */
    private String areaId;
    /**
     * true only when the cross-area entry is chosen. Otherwise it is null, and the request is sent
     * without that flag set.
     */
    private Boolean crossArea;
    /**
     * The job-number keyword. search sets it, and area changes, top refreshes and finished jobs
     * clear it.
     */
    private String jobNo;
    /**
     * The 1-based number of the last page loaded. A first-page load resets it to 1, and it goes up
     * only after a next page arrives with data.
     */
    private int pageNo = 1;
    /**
     * The rows now shown. null means nothing is loaded, and the adapter then reports zero items.
     */
    private List<InvReview> reviews;

    private InvReviewTodoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return 2131493135;
    }

    @Override
    protected void initViews() {
        // nothing to do
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnClick
    public void chooseArea() {
        // Returns early while the loading overlay is up. Because the right button also stops being
        // clickable during loading, the selector cannot be opened twice.
        if (isLoadingShowing()) {
            return;
        }
        showLoading();
        SimpleAreaSelectorActivity.start(this, currentArea, true, true);
        dismissLoading();
    }

    @Override
    protected void onViewReady() {
        // Turns the saved default area into filters. The cross-area entry sets crossArea to true
        // and leaves areaId null. A normal area sets areaId. The unlimited area leaves both
        // filters as they are.
        currentArea = sessionStore.getDefaultArea();
        if (currentArea != null) {
            if (Area.isCrossArea(currentArea.getAreaId())) {
                crossArea = true;
            } else {
                if (!Area.isUnlimitedArea(currentArea.getAreaId())) {
                    areaId = currentArea.getAreaId();
                    crossArea = null;
                }
            }
        } else {
            currentArea = Area.getUnlimitedArea(this);
        }
        showArea(currentArea);
    }

    @Override
    protected void initServices() {
        super.initServices();

        reviewService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756852);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(2131558502);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        setupRefreshLayout(mLayoutEmpty);
        setupRefreshLayout(mLayoutReviewTodoList);

        mRvReviewTodoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvReviewTodoList.setHasFixedSize(true);

        adapter = new InvReviewTodoAdapter(this);
        mRvReviewTodoList.setAdapter(adapter);

        mEtJobNo.setExecutableArea(2);
        // Pressing the edit box's action area runs the same search as the Enter key.
        mEtJobNo.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText view) {
                search();
            }

            @Override
            public void onContentChanged(EditText view) {
                // do nothing
            }
        });
        // The IME Done action or an Enter key release also starts a search.
        mEtJobNo.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtJobNo.requestFocus();
    }

    private void setupRefreshLayout(SwipeRefreshLayoutEx layout) {
        layout.setColorSchemeColors(getResources().getColor(2131099719));
        layout.setDrawingCacheBackgroundColor(getResources().getColor(2131099719));
        // The empty view and the list share one handler, so pulling either one reloads or pages in
        // the same way.
        layout.setOnRefreshListener((direction -> onRefresh(direction)));
    }

    @OnTouch
    public boolean hideKeyboard(final View view) {
        // showKeyboard is posted so that it runs after this touch has been dispatched. Returning
        // false leaves the touch unconsumed for other handlers.
        view.post(() -> showKeyboard());
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Subscribe
    public void onChangeAreaEvent(ChangeAreaEvent event) {
        // The chosen area is saved to sessionStore so it is also used the next time this screen
        // starts. The keyword is dropped and the list reloads with the same area-to-filter mapping
        // as a top refresh.
        Area area = event.getArea();
        sessionStore.saveReviewArea(area);
        currentArea = area;
        showArea(currentArea);
        reload(null, Area.isUnlimitedArea(currentArea.getAreaId()) || Area.isCrossArea(currentArea.getAreaId()) ?
                null : currentArea.getAreaId(), Area.isCrossArea(currentArea.getAreaId()) ? true : null, false);
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        // Clears the keyword and the rows and allows only a top pull, because there is nothing to
        // page past. The next reload resets pageNo.
        jobNo = null;
        reviews = null;
        adapter.setReviews(reviews);
        adapter.notifyDataSetChanged();
        mLayoutReviewTodoList.setDirection(SwipeRefreshLayoutExDirection.TOP);
    }

    @Subscribe
    public void onSelectInvReviewTodoEvent(SelectInvReviewTodoEvent holder) {
        InvReview review = holder.getInvReview();
        // A null review in the event is ignored.
        if (review != null) {
            InvReviewDetailActivity.launch(this, review);
        }
    }

    public static void start(Context context) {
        Intent i = new Intent(context, InvReviewTodoActivity.class);
        // Together, these flags reuse an existing instance of this screen and close the screens
        // above it, instead of stacking a second copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    private void showArea(Area area) {
        // A null or unlimited area hides the area bar. A null area also shows empty text.
        boolean unlimited = area == null || Area.isUnlimitedArea(area.getAreaId());
        mLayoutArea.setVisibility(unlimited ? View.GONE : View.VISIBLE);
        mTvArea.setText(area != null ? area.getAreaName() : "");
    }

    private void showEmptyRefreshing() {
        mLayoutEmpty.setRefreshing(true);
    }

    private void showListRefreshing() {
        mLayoutReviewTodoList.setRefreshing(true);
    }

    private void refreshAdapter() {
        adapter.setReviews(reviews);
        adapter.notifyDataSetChanged();
    }

    private void showKeyboard() {
        showSoftInput(mEtJobNo);
    }

    private void onRefresh(SwipeRefreshLayoutExDirection direction) {
        switch (direction) {
            case TOP:
                // A top pull drops the keyword and maps the current area to filters. For the
                // unlimited area, areaId and crossArea are both null. For the cross-area entry,
                // areaId is null and crossArea is true. For a normal area with id "A1", areaId is
                // "A1" and crossArea is null.
                reload(null, Area.isUnlimitedArea(currentArea.getAreaId()) || Area.isCrossArea(currentArea.getAreaId()) ?
                        null : currentArea.getAreaId(), Area.isCrossArea(currentArea.getAreaId()) ? true : null, false);
                break;
            case BOTTOM:
                loadNextPage();
                break;
            default:
                break;
        }
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Searches on the Done action, or on an Enter key-up that comes with an event. It returns
        // true in every case, so the editor action counts as handled even when no search runs.
        if ((EditorInfo.IME_ACTION_DONE == actionId) || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            search();
        }

        return true;
    }

    private void loadNextPage() {
        // Requests page pageNo + 1 with the filter from the last reload. For example, with pageNo
        // 2 it asks for page 3, and pageNo becomes 3 only if page 3 comes back with rows, so a
        // failed load asks for page 3 again.
        reviewService.fetchInvReviewPage(areaId, crossArea, jobNo, pageNo + 1, new ResponseCallback<PageResponse<InvReview>>(this) {

            @Override
            public void onError(int code, String message) {
                showLoadMoreError(message);
            }

            @Override
            public void onSuccess(PageResponse<InvReview> response) {
                onNextPageLoaded(response.getResultList(), response.isLastPage());
            }
        });
    }

    private void loadFirstPage(boolean forExecute) {
        reviewService.fetchInvReviewPage(areaId, crossArea, jobNo, 1, new ResponseCallback<PageResponse<InvReview>>(this) {

            @Override
            public void onError(int code, String message) {
                showLoadError(message);
            }

            @Override
            public void onSuccess(PageResponse<InvReview> response) {
                onFirstPageLoaded(response.getResultList(), response.isLastPage(), forExecute);
            }
        });
    }

    private void showLoadError(String message) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutReviewTodoList.setRefreshing(false);
        // An empty or null message from the server is replaced by a generic text.
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ? getString(2131757233) : message,
                Toast.LENGTH_SHORT);
        // Re-renders whatever reviews holds, so a failed request leaves the rows already loaded on
        // screen.
        refreshAdapter();
    }

    private void showLoadMoreError(String message) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutReviewTodoList.setRefreshing(false);
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ? getString(2131757233) : message,
                Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    private void onFirstPageLoaded(List<InvReview> data, boolean lastPage, boolean forExecute) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutReviewTodoList.setRefreshing(false);
        // An empty first page shows the no-data message and clears the previous reviews and pageNo.
        if (data == null || data.size() == 0) {
            pageNo = 1;
            reviews = null;
            mLayoutReviewTodoList.setDirection(SwipeRefreshLayoutExDirection.TOP);
            // showLoadError both shows the no-data text and refreshes the adapter with the reviews
            // that were just nulled, which empties the list.
            showLoadError(getString(2131757219));
            return;
        }

        // The success sound plays only for searches, not for refreshes or area changes.
        if (forExecute) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }

        pageNo = 1;
        reviews = data;
        refreshAdapter();
        // Allowing a bottom pull only when more pages exist stops loadNextPage from asking past
        // the end.
        mLayoutReviewTodoList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);

        // a scan that matches exactly one job opens it directly
        if (forExecute && reviews != null && reviews.size() == 1) {
            InvReview review = reviews.get(0);
            // The loading overlay blocks the area button while the detail screen opens.
            showLoading();
            InvReviewDetailActivity.launch(this, review);
            dismissLoading();
        }
    }

    private void onNextPageLoaded(List<InvReview> data, boolean lastPage) {
        mLayoutEmpty.setRefreshing(false);
        mLayoutReviewTodoList.setRefreshing(false);
        // An empty next page passes null, which shows the generic message. It keeps pageNo and the
        // pull direction as they were.
        if (data == null || data.size() == 0) {
            showLoadMoreError(null);
            return;
        }

        pageNo++;
        if (reviews == null) {
            // When reviews is null, for example after a finished job, the page is copied into a
            // new list instead of being appended.
            reviews = new ArrayList<>(data);
        } else {
            reviews.addAll(data);
        }

        refreshAdapter();
        mLayoutReviewTodoList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
    }

    private void reload(String jobNo, String areaId, Boolean crossArea, boolean forExecute) {
        // The filters are stored before loading, so later bottom pulls page with the same filter.
        this.jobNo = jobNo;
        this.areaId = areaId;
        this.crossArea = crossArea;

        // Refreshing is set through posts, so each spinner starts after its view has handled what
        // is already queued on it.
        mLayoutEmpty.post(() -> showEmptyRefreshing());
        mLayoutReviewTodoList.post(() -> showListRefreshing());
        loadFirstPage(forExecute);
    }

    private void search() {
        // The text is trimmed, and the box is cleared whether or not a search runs. Blank input
        // does not reload anything.
        String jobNo = mEtJobNo.getText() != null ? mEtJobNo.getText().toString().trim() : "";

        mEtJobNo.setText(null);
        hideKeyboard(mEtJobNo);

        if (StringUtils.isNotEmpty(jobNo)) {
            // A search ignores the area: a scan of " J100 " reloads with jobNo "J100", areaId null
            // and crossArea null. If exactly one job matches, its detail opens.
            reload(jobNo, null, null, true);
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key taps the back button only when a finger tap could reach it.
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

        // Makes the area button unclickable while loading, which pairs with the loading check in
        // chooseArea.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        mLayoutRight.setClickable(true);
    }
}
