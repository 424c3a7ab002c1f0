package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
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
import com.valrabex.wms.android.event3.HandleProcessExceptionResultEvent;
import com.valrabex.wms.android.event3.SendProcessExceptionDataEvent;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the process bills that came back as exceptions. In confirm mode (bills intercepted when
 * the task was loaded) the operator either continues with the remaining bills or leaves; otherwise
 * the list is only shown. The result goes back to the caller as a HandleProcessExceptionResultEvent: count 1
 * to continue, count 0 when the screen is left.
 */
public class ExceptionProcessActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.rv_exception_list)
    RecyclerView mRvExceptionList;

    private ExceptionJobAdapter adapter;

    private JobType jobType;
    private boolean confirmMode;
    private boolean multiOwnerEnabled;

    private StoreProcessTask task;
    private List<ExceptionJob> exceptionJobs;
    private List<StoreProcessTaskReturn> returns;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_job;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            jobType = (JobType) intent.getSerializableExtra("jobType");
            confirmMode = intent.getBooleanExtra("confirmMode", false);
            multiOwnerEnabled = intent.getBooleanExtra("enableLocInvMultiOwner", false);
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_left_arrow_white);
        mIvLeft.setVisibility(View.VISIBLE);

        if (JobType.PROCESS_RETURN == jobType) {
            mTvTitle.setText(R.string.exception_process_return_title);
        } else if (JobType.PROCESS_INBOUND == jobType) {
            mTvTitle.setText(R.string.exception_process_inbound_title);
        } else {
            mTvTitle.setText(R.string.exception_process_bill_title);
        }
        mTvTitle.setVisibility(View.VISIBLE);

        // Only confirm mode offers to continue with the bills that were not intercepted.
        mLayoutRight.setVisibility(confirmMode ? View.VISIBLE : View.GONE);
        mTvRight.setText(R.string.exception_process_continue);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvExceptionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExceptionJobAdapter(this);
        mRvExceptionList.setAdapter(adapter);
    }

    @Override
    protected void onViewReady() {
        int count = exceptionJobs == null ? 0 : exceptionJobs.size();
        mTvSummary.setText(getString(confirmMode ? R.string.exception_process_intercept_summary
                : R.string.exception_process_summary, count));
        adapter.setShowOwner(multiOwnerEnabled);
        adapter.setJobs(exceptionJobs);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPrimaryKeyUp() {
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
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes through back() so the caller always hears how the screen was left.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
        EventBus.getDefault().post(new HandleProcessExceptionResultEvent(0, exceptionJobs, returns));
    }

    /**
     * Continues with the bills that were not intercepted. Returned goods still to be put away are
     * shown next, unless the bill chooser below handles them itself.
     */
    @OnClick(R.id.layout_right)
    public void confirm() {
        if (!confirmMode) {
            return;
        }
        finish();
        EventBus.getDefault().post(new HandleProcessExceptionResultEvent(1, exceptionJobs, returns));
        if (returns != null && returns.size() > 0
                && AppManager.getInstance().findActivity(ChooseProcessBillActivity.class) == null) {
            ProcessReturnActivity.start(this, task, returns);
        }
    }

    /**
     * Posted sticky by the start methods and removed once read, so a later instance does not reuse
     * it.
     */
    @Subscribe(sticky = true)
    public void onSendProcessExceptionDataEvent(SendProcessExceptionDataEvent event) {
        if (event != null) {
            task = event.getStoreProcessTask();
            exceptionJobs = event.getExceptionJobs();
            returns = event.getStoreProcessTaskReturns();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Bills intercepted while the task was loaded: the operator confirms to go on without them.
     */
    public static void startForConfirm(Context context, StoreProcessTask task, List<ExceptionJob> exceptionJobs,
                                       List<StoreProcessTaskReturn> returns, JobType jobType) {
        launch(context, task, exceptionJobs, returns, true, false, jobType);
    }

    /**
     * Bills that failed on submit, shown for information.
     */
    public static void start(Context context, StoreProcessTask task, List<ExceptionJob> exceptionJobs,
                             boolean enableMultiOwner, JobType jobType) {
        launch(context, task, exceptionJobs, null, false, enableMultiOwner, jobType);
    }

    private static void launch(Context context, StoreProcessTask task, List<ExceptionJob> exceptionJobs,
                               List<StoreProcessTaskReturn> returns, boolean confirmMode,
                               boolean enableMultiOwner, JobType jobType) {
        Intent intent = new Intent(context, ExceptionProcessActivity.class);
        intent.putExtra("jobType", jobType);
        intent.putExtra("confirmMode", confirmMode);
        intent.putExtra("enableLocInvMultiOwner", enableMultiOwner);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendProcessExceptionDataEvent(task, exceptionJobs, returns));
    }
}
