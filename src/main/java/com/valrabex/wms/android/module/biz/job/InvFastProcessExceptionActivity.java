/*
 * Displays a fast process submit the server refused, using what start() put into the intent. The
 * request id and exception travel as extras, are read in initViews, and are shown in onViewReady.
 * onViewReady uses the adapter created in initListeners, so it must run after it. The summary
 * joins the server message, the warning and, for a retryable failure, a line built with the
 * request id; the failed jobs go to ExceptionJobAdapter. Back, the primary key and a new login all
 * close the screen.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.job.InvFastProcessException;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.StringUtils;

/**
 * Shows why a fast process submit was refused: the server's message and warning and the jobs that
 * failed. The process screen keeps its request id, so submitting again there retries the same
 * request when the server marks the failure as retryable.
 */
public class InvFastProcessExceptionActivity extends BaseActivity {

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
    @BindView(R.id.rv_exception_list)
    RecyclerView mRvExceptionList;

    /**
     * Created in initListeners and filled once in onViewReady.
     */
    private ExceptionJobAdapter adapter;
    /**
     * Null when the intent carried no exception; onViewReady then leaves the summary and list
     * empty.
     */
    private InvFastProcessException exception;
    private String requestId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_job;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be absent; requestId is only read when the exception is retryable.
            requestId = intent.getStringExtra("requestId");
            exception = (InvFastProcessException) intent.getSerializableExtra("exception");
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_left_arrow_white);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.inv_fast_process_exception_title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvExceptionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExceptionJobAdapter(this);
        mRvExceptionList.setAdapter(adapter);
    }

    @Override
    protected void onViewReady() {
        if (exception == null) {
            return;
        }
        // A retryable failure adds a line formatted with the request id; otherwise retry is null
        // and is passed along with the message and warning, joined by newlines.
        String retry = exception.isRetryable() ? getString(R.string.inv_fast_process_exception_retryable, requestId) : null;
        mTvSummary.setText(StringUtils.joinNonEmpty("\n", exception.getMsg(), exception.getWarning(), retry));
        adapter.setJobs(exception.getExceptionList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as back only while the back area is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a new login the screen is closed rather than refreshed.
        finish();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    /**
     * The exception travels as a Serializable extra, so it and everything it holds must be
     * serializable for the launch to work.
     */
    public static void start(Context context, String requestId, InvFastProcessException exception) {
        Intent intent = new Intent(context, InvFastProcessExceptionActivity.class);
        intent.putExtra("requestId", requestId);
        intent.putExtra("exception", exception);
        context.startActivity(intent);
    }
}
