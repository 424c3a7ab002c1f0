/*
 * Lists the locators of one review job passed in as an intent extra. It loads them through
 * JobService and shows how many are completed. A locator opens in InvReviewActivity either from a
 * row tap, which travels as a SelectInvReviewDetailEvent over EventBus, or by scanning its code
 * into the locator field. The details field is shared with the inner DetailAdapter, which reads it
 * directly; each load replaces it and notifies. A FinishJobEvent reloads the list, and back, the
 * primary key or a new login close the screen.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SelectInvReviewDetailEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.model.job.GetInvReviewDetailListResponse;
import com.valrabex.wms.android.model.job.InvReview;
import com.valrabex.wms.android.model.job.InvReviewDetail;
import com.valrabex.wms.android.model.job.JobStatus;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The locators of one review job. A locator is opened for counting by tapping its row or by
 * scanning its code; the list reloads after each locator is submitted.
 */
public class InvReviewDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Set in initServices and used by every load.
     */
    private JobService jobService;
    /**
     * Null if the intent lacked it; loadDetails then does nothing and the title stays empty.
     */
    private InvReview review;
    /**
     * Replaced by each successful load and read by both scanLocator and DetailAdapter; null until
     * the first load completes.
     */
    private List<InvReviewDetail> details;
    private DetailAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_review_detail;
    }

    @Override
    protected void initServices() {
        super.initServices();
        jobService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            review = (InvReview) intent.getSerializableExtra("review");
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(review != null ? review.getJobNo() : null);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailAdapter();
        mRvDetailList.setAdapter(adapter);

        mEtLocatorCode.setExecutableArea(2);
        // The field's own execute action scans the same way as a Done action or Enter key does.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                scanLocator();
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * A Done action or an Enter key release opens the scanned locator.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the Enter key release counts, so one press scans once instead of once on down and
        // again on up. The method returns true in every case, so any editor action is consumed.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            scanLocator();
        }
        return true;
    }

    @Override
    protected void onViewReady() {
        // Each time the view is ready the statuses are fetched again from the server.
        loadDetails();
    }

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
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    private void loadDetails() {
        if (review == null) {
            return;
        }
        // Both callbacks dismiss the loading indicator shown here.
        showLoading();
        jobService.fetchInvReviewDetailList(review.getJobId(), new ResponseCallback<GetInvReviewDetailListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                dismissLoading();
                // Falls back to a local message when the server's is empty, then plays the error
                // sound.
                FeedbackUtils.showToastMessage(InvReviewDetailActivity.this, StringUtils.isNotEmpty(message)
                        ? message : getString(R.string.inv_review_detail_load_failed), Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(InvReviewDetailActivity.this, FeedbackUtils.SOUND_ERROR);
            }

            @Override
            public void onSuccess(GetInvReviewDetailListResponse response) {
                dismissLoading();
                // A null detail list is passed on as is and shown as zero locators.
                showDetails(response.getDetailList());
            }
        });
    }

    private void showDetails(List<InvReviewDetail> details) {
        this.details = details;
        // Example: five details of which two have COMPLETED status give done 2 and count 5 in the
        // summary.
        int count = details == null ? 0 : details.size();
        int done = 0;
        if (details != null) {
            for (InvReviewDetail detail : details) {
                if (JobStatus.COMPLETED.key == detail.getStatus()) {
                    done++;
                }
            }
        }
        mTvSummary.setText(getString(R.string.inv_review_detail_summary, done, count));
        adapter.notifyDataSetChanged();
        // Focus returns to the scan field so the next code can be scanned at once.
        mEtLocatorCode.requestFocus();
    }

    /**
     * The scanned code must be one of the job's locators, compared ignoring case.
     */
    private void scanLocator() {
        // The field is cleared before matching, so a wrong code never stays in it for the next
        // scan; surrounding whitespace is trimmed.
        String code = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() : "";
        mEtLocatorCode.setText(null);
        if (StringUtils.isEmpty(code)) {
            return;
        }
        if (details != null) {
            for (InvReviewDetail detail : details) {
                // The first matching locator wins; a detail with a null locator code never
                // matches, because equalsIgnoreCase returns false for null.
                if (code.equalsIgnoreCase(detail.getLocatorCode())) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    openDetail(detail);
                    return;
                }
            }
        }
        // Also reached while details is still null, before the first load has finished.
        FeedbackUtils.showToastRes(this, R.string.inv_review_detail_locator_not_in_job, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void openDetail(InvReviewDetail detail) {
        // The review goes along with the detail, so the counting screen knows which job the
        // locator belongs to.
        InvReviewActivity.start(this, review, detail);
    }

    @Subscribe
    public void onSelectInvReviewDetailEvent(SelectInvReviewDetailEvent holder) {
        // An event with no detail is ignored.
        if (holder.getInvReviewDetail() != null) {
            openDetail(holder.getInvReviewDetail());
        }
    }

    /**
     * A counted locator was submitted (or the count left): the statuses are read again.
     */
    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        // The event carries nothing used here; any FinishJobEvent triggers a full reload.
        loadDetails();
    }

    /**
     * The review travels as a Serializable extra and is read back in initViews.
     */
    public static void launch(Context context, InvReview review) {
        Intent intent = new Intent(context, InvReviewDetailActivity.class);
        intent.putExtra("review", review);
        context.startActivity(intent);
    }

    /**
     * One row per locator of the job, with its use mode and status.
     */
    class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InvReviewDetailActivity.this).inflate(R.layout.item_inv_review_detail, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The listener is set once per holder and reads the detail from the item view's tag,
            // which onBindViewHolder refreshes, so a recycled row opens the detail it now shows.
            view.setOnClickListener(v -> EventBus.getDefault().post(new SelectInvReviewDetailEvent((InvReviewDetail) v.getTag())));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            InvReviewDetail detail = details.get(position);
            holder.mTvLocator.setText(detail.getLocatorCode());
            // Use mode and status are looked up by key into display text through their enums.
            holder.mTvUseMode.setText(LocatorUseMode.getValueByKey(InvReviewDetailActivity.this, detail.getLocatorUseMode()));
            holder.mTvStatus.setText(JobStatus.getValueByKey(InvReviewDetailActivity.this, detail.getStatus()));
            holder.itemView.setTag(detail);
        }

        @Override
        public int getItemCount() {
            // Reads the activity's shared list, so the count changes only after showDetails
            // replaces it and notifies.
            return details == null ? 0 : details.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_locator)
            TextView mTvLocator;
            @BindView(R.id.tv_use_mode)
            TextView mTvUseMode;
            @BindView(R.id.tv_status)
            TextView mTvStatus;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
