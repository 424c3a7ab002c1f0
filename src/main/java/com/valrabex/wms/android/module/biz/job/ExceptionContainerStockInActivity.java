/*
 * Shows the container stock-in rows that failed and lets the user resubmit the whole batch. start
 * opens the screen and hands over the job details and current exceptions as a sticky EventBus
 * event, which the sticky subscriber stores; onViewReady then fills the summary count and the
 * list. Submitting sends every job detail through JobService, and the reply's exception list
 * decides the outcome: none closes the screen and posts FinishContainerStockInEvent, otherwise the
 * remaining list is stored and posted as SubmitStockInFailedEvent, whose handler here redraws the
 * screen. A loading state blocks repeated submits.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SendExceptionContainerStockInDataEvent;
import com.valrabex.wms.android.event3.FinishContainerStockInEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.stock.ExceptionStockInAdapter;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 异常容器入库页面
 */
public class ExceptionContainerStockInActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.rv_exception_list)
    RecyclerView mRvExceptionList;

    private ExceptionStockInAdapter exceptionAdapter;
    private JobService jobService;

    /**
     * Rows shown in the list and counted in the summary; replaced after each submit that still
     * returns failures, and used as the baseline for judging partial success.
     */
    private List<ExceptionStockIn> exceptionStockIns;
    /**
     * The full batch resent on every retry; assigned only from the sticky launch event.
     */
    private List<JobDetail> jobDetails;


    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewReady() {
        if (exceptionAdapter != null) {
            // Row details are always expanded on this screen.
            exceptionAdapter.setShowDetail(true);
        }
        // Uses whatever the sticky launch event delivered; a null list shows a count of 0.
        updateSummary();
        bindAdapter();
    }

    @Override
    protected void initServices() {
        super.initServices();
        jobService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.back);
        mTvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_exception_container);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvExceptionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvExceptionList.setHasFixedSize(true);
        exceptionAdapter = new ExceptionStockInAdapter(this);
        mRvExceptionList.setAdapter(exceptionAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_job;
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Making the submit area unclickable during a request also stops onSecondaryKeyUp, which
        // checks isClickable, from starting a second submit.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key acts as the back button only while the left layout is visible, enabled
        // and clickable.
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
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes this screen without posting the finish event.
        finish();
    }

    @Override
    public void onBackPressed() {
        // FinishContainerStockInEvent is posted on every exit path, both back and full success.
        finish();
        EventBus.getDefault().post(new FinishContainerStockInEvent());
    }


    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.layout_right)
    public void retry() {
        // Ignores taps while a request is in flight.
        if (isLoadingShowing()) {
            return;
        }
        submitStockIn();
    }

    @Subscribe(sticky = true)
    public void onSendExceptionContainerStockInDataEvent(SendExceptionContainerStockInDataEvent event) {
        // Sticky delivery lets the data posted by start reach this screen once it subscribes;
        // removing it keeps a later subscriber from receiving the same batch.
        if (event != null) {
            this.jobDetails = event.getJobDetails();
            this.exceptionStockIns = event.getExceptionStockIns();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent event) {
        // This screen also receives the event it posts itself after a partial or total failure,
        // which is how the list gets refreshed; an empty list leaves the display unchanged.
        this.exceptionStockIns = event.getExceptions();
        if (exceptionStockIns == null || exceptionStockIns.size() == 0) {
            return;
        }
        updateSummary();
        bindAdapter();
    }

    private void bindAdapter() {
        exceptionAdapter.setItems(exceptionStockIns);
        exceptionAdapter.notifyDataSetChanged();
    }

    private void updateSummary() {
        mTvSummary.setText(getString(R.string.stock_in_exception_summary,
                exceptionStockIns == null ? 0 : exceptionStockIns.size()));
    }


    private void submitStockIn() {
        // Nothing is sent when there are no job details.
        if (jobDetails == null || jobDetails.size() == 0) {
            return;
        }
        // The whole detail list is resubmitted each time, not only the rows that failed.
        jobService.submitWaitInInventoryShelves(jobDetails, new ResponseCallback<SubmitStockInResponse>(this) {
            @Override
            public void onError(int resultCode, String errorMessage) {
                showError(errorMessage);
            }

            @Override
            public void onSuccess(SubmitStockInResponse response) {
                // The server's remaining exception list decides which outcome is shown.
                showSubmitResult(response.getExceptionStockInList());
            }
        });
    }


    private void showSubmitResult(List<ExceptionStockIn> exceptions) {
        dismissLoading();
        // Example: starting with 5 exceptions, a reply with 0 finishes the screen, a reply with 2
        // reports partial success, and a reply with 5 reports total failure.
        if (exceptions == null || exceptions.size() <= 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(this, R.string.stock_in_succeed, Toast.LENGTH_SHORT);
            finish();
            EventBus.getDefault().post(new FinishContainerStockInEvent());
        } else if (exceptions.size() < exceptionStockIns.size()) {
            showError(getString(R.string.stock_in_part_succeed_retry));
            this.exceptionStockIns = exceptions;
            // The new, shorter list is posted so onSubmitStockInFailedEvent redraws the summary
            // and rows.
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptionStockIns));
        } else {
            showError(getString(R.string.stock_in_all_failed));
            this.exceptionStockIns = exceptions;
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptionStockIns));

        }
    }

    private void showError(String errorMsg) {
        dismissLoading();
        String message = errorMsg;
        // When StringUtils.isNotEmpty rejects the message, the all-failed text is shown instead.
        if (!StringUtils.isNotEmpty(errorMsg)) {
            message = getString(R.string.stock_in_all_failed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }


    public static void start(Context context, List<JobDetail> jobDetails, List<ExceptionStockIn> exceptions) {
        // The event is sticky, so the new screen still receives it after it subscribes even though
        // the activity is started first.
        context.startActivity(new Intent(context, ExceptionContainerStockInActivity.class));
        EventBus.getDefault().postSticky(new SendExceptionContainerStockInDataEvent(jobDetails, exceptions));
    }

}
