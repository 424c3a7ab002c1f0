/*
 * Lists the exception jobs of one job type, with a back arrow as the only action. The caller
 * passes the multi-owner flag and the job type as intent extras and the job list as a sticky
 * EventBus event; initViews reads the extras, the sticky subscriber stores and removes the list,
 * and onViewReady sets the summary and fills ExceptionJobAdapter. Leaving through the arrow, the
 * primary key or the back key finishes the screen and posts BackWorkingEvent carrying the same
 * list, so the caller gets it back.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SendExceptionJobDataEvent;
import com.valrabex.wms.android.event3.BackWorkingEvent;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExceptionJobActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.rv_exception_list)
    RecyclerView mRvExceptionList;

    private ExceptionJobAdapter adapter;

    /**
     * Read from the enableLocInvMultiOwner extra and passed to adapter.setShowOwner.
     */
    private boolean multiOwnerEnabled;
    /**
     * Read from the jobType extra; selects the title and summary texts.
     */
    private JobType jobType;
    /**
     * Delivered by the sticky event, not the intent, and handed back unchanged in
     * BackWorkingEvent.
     */
    private List<ExceptionJob> exceptionJobs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_job;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent.
            multiOwnerEnabled = intent.getBooleanExtra("enableLocInvMultiOwner", false);
            // The switches in initData and onViewReady rely on jobType having been read here
            // first.
            jobType = (JobType) intent.getSerializableExtra("jobType");
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_left_arrow_white);
        mIvLeft.setVisibility(View.VISIBLE);

        // Each listed job type gets its own title; any other type keeps the title text from the
        // layout.
        switch (jobType) {
            case CONVERT_DEFECTIVE:
                mTvTitle.setText(R.string.convert_defective_task);
                break;
            case CONVERT_NORMAL:
                mTvTitle.setText(R.string.convert_normal_task);
                break;
            case EXCHANGE:
                mTvTitle.setText(R.string.title_convert);
                break;
            case FREEZE:
                mTvTitle.setText(R.string.freeze_task);
                break;
            case UNFREEZE:
                mTvTitle.setText(R.string.unfreeze_task);
                break;
            case MOVE:
                mTvTitle.setText(R.string.move_task);
                break;
            case CONTAINER_MOVE:
                mTvTitle.setText(R.string.container_move_task);
                break;
            case REPLENISH:
                mTvTitle.setText(R.string.replenish_task);
                break;
            case PRE_PACKAGE:
                mTvTitle.setText(R.string.pre_package_task);
                break;
            case PATROL_REPLENISH:
                mTvTitle.setText(R.string.patrol_replenish_task);
                break;
            case REVIEW:
                mTvTitle.setText(R.string.loc_review);
                break;
            case TRANSFER:
                mTvTitle.setText(R.string.transfer_task);
                break;
            case CREATE_MOVE_TASK:
                mTvTitle.setText(R.string.create_move_task);
                break;
            default:
                break;
        }
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvExceptionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExceptionJobAdapter(this);
        mRvExceptionList.setAdapter(adapter);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key acts as the back arrow only while the left layout is visible, enabled
        // and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The secondary key does nothing here, since this screen has no submit action.
     */
    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The system back key is routed to back() so it also posts BackWorkingEvent instead of
        // only finishing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onViewReady() {
        // TRANSFER has a title above but no case here, so like any unlisted type its summary keeps
        // the layout's text.
        switch (jobType) {
            case CONVERT_DEFECTIVE:
                mTvSummary.setText(R.string.convert_defective_task_summary);
                break;
            case CONVERT_NORMAL:
                mTvSummary.setText(R.string.convert_normal_task_summary);
                break;
            case EXCHANGE:
                mTvSummary.setText(R.string.convert_task_summary);
                break;
            case FREEZE:
                mTvSummary.setText(R.string.freeze_task_summary);
                break;
            case UNFREEZE:
                mTvSummary.setText(R.string.unfreeze_task_summary);
                break;
            case MOVE:
                mTvSummary.setText(R.string.move_task_summary);
                break;
            case CONTAINER_MOVE:
                mTvSummary.setText(R.string.container_move_task_summary);
                break;
            case REPLENISH:
                mTvSummary.setText(R.string.replenish_task_summary);
                break;
            case PRE_PACKAGE:
                mTvSummary.setText(R.string.pre_package_task_summary);
                break;
            case PATROL_REPLENISH:
                mTvSummary.setText(R.string.patrol_replenish_task_summary);
                break;
            case REVIEW:
                mTvSummary.setText(R.string.loc_review_summary);
                break;
            case CREATE_MOVE_TASK:
                mTvSummary.setText(R.string.create_move_task_summary);
                break;
            default:
                break;
        }

        if (adapter != null) {
            // Owner display is switched before the list is bound, so the rows draw with the right
            // setting the first time.
            adapter.setShowOwner(multiOwnerEnabled);
        }
        bindAdapter();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
        // The exception list goes back to the calling screen; it is null if the sticky event never
        // arrived.
        EventBus.getDefault().post(new BackWorkingEvent(exceptionJobs));
    }

    @Subscribe(sticky = true)
    public void onSendExceptionJobDataEvent(SendExceptionJobDataEvent event) {
        if (event != null) {
            this.exceptionJobs = event.getExceptionJobs();
            // Removing the sticky event keeps a later subscriber from receiving the same job list.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private void bindAdapter() {
        adapter.setJobs(exceptionJobs);
        adapter.notifyDataSetChanged();
    }

    public static void start(Context context, JobType jobType, List<ExceptionJob> exceptionJobs) {
        // Plain start keeps owner display off.
        startWithMultiOwner(context, false, jobType, exceptionJobs);
    }

    public static void startWithMultiOwner(Context context, boolean enableMultiOwner, JobType jobType, List<ExceptionJob> exceptionJobs) {
        Intent starter = new Intent(context, ExceptionJobActivity.class);
        starter.putExtra("enableLocInvMultiOwner", enableMultiOwner);
        starter.putExtra("jobType", jobType);
        context.startActivity(starter);
        // The jobs travel as a sticky event while the options go in the intent; the activity takes
        // the list and removes the event once subscribed.
        EventBus.getDefault().postSticky(new SendExceptionJobDataEvent(exceptionJobs));
    }

}
