/*
 * Lets the user choose filters for process-task lists and returns them. initViews copies the
 * incoming ProcessTaskCondition into working fields (task type, status, process type, area,
 * included goods), and onViewReady shows one of two layouts by filterType and fills the labels.
 * The choice dialogs, reset, and the area and goods events change only these fields and labels.
 * confirm writes the fields back into the condition, saves them through JobService, closes the
 * screen and posts the event. back only finishes, so edits made before confirm are dropped.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.SubmitSelectedStockInApplySkuListEvent;
import com.valrabex.wms.android.event3.FilterProcessTaskEvent;
import com.valrabex.wms.android.event4.ChangeAreaEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.ProcessTaskCondition;
import com.valrabex.wms.android.model.job.ProcessTaskStatus;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.ProcessType;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.stock.IncludeSkuSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.ComplexAreaSelectorActivity;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Confirm writes the choices back into the condition from the start intent, saves them, and posts
 * that condition as a FilterProcessTaskEvent.
 */
public class ProcessTaskFilterActivity extends BaseActivity {

    // 1: task type and area only, 2: task type, status, process type and goods
    private int filterType = 1;
    /**
     * Set in initServices and used only by queryProcessTasks.
     */
    private JobService processTaskService;
    /**
     * Working copies of the condition's keys, UNLIMITED when no condition arrives; the show
     * methods update them from the label a dialog returns.
     */
    private int taskType = ProcessTaskType.UNLIMITED.key;
    private int taskStatus = ProcessTaskStatus.UNLIMITED.key;
    private int processType = ProcessType.UNLIMITED.key;
    /**
     * initViews and showArea replace a null area with Area.getUnlimitedArea, but it stays null
     * when the intent carries no condition.
     */
    private Area area;
    /**
     * May be null; showIncludeGoods treats null and an empty list alike for the label.
     */
    private List<Sku> includedSkus;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_area)
    LinearLayout mLayoutArea;
    @BindView(R.id.layout_include_goods)
    LinearLayout mLayoutIncludeGoods;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.layout_process_type)
    LinearLayout mLayoutProcessType;
    @BindView(R.id.layout_reset)
    LinearLayout mLayoutReset;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.layout_status)
    LinearLayout mLayoutStatus;
    @BindView(R.id.layout_task_type)
    LinearLayout mLayoutTaskType;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_include_goods)
    TextView mTvIncludeGoods;
    @BindView(R.id.tv_label_area)
    TextView mTvLabelArea;
    @BindView(R.id.tv_label_include_goods)
    TextView mTvLabelIncludeGoods;
    @BindView(R.id.tv_label_process_type)
    TextView mTvLabelProcessType;
    @BindView(R.id.tv_label_status)
    TextView mTvLabelStatus;
    @BindView(R.id.tv_label_task_type)
    TextView mTvLabelTaskType;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_process_type)
    TextView mTvProcessType;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_task_type)
    TextView mTvTaskType;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    /**
     * Comes from the start intent; confirm writes into it and posts it, so it has to be non-null
     * by the time confirm runs.
     */
    private ProcessTaskCondition condition;
    /**
     * Only taskTypeDialog is made in initListeners; statusDialog and processTypeDialog are made
     * only for filter type 2, where their rows are visible.
     */
    private ChooseConditionDialog taskTypeDialog;
    private ChooseConditionDialog statusDialog;
    private ChooseConditionDialog processTypeDialog;
    /**
     * Option labels in dialog order; onClick looks up the current value's label in them to
     * preselect a row.
     */
    private List<String> taskTypeOptions;
    private List<String> statusOptions;
    private List<String> processTypeOptions;




    /**
     * Reads the condition after confirm has filled it. Type 1 saves task type and area, type 2
     * saves task type, status and process type, and any other filterType saves nothing. The
     * included goods go to neither save call.
     */
    private void queryProcessTasks() {
        if (condition == null) return;
        if (filterType == 1) {
            processTaskService.savePickFilter(condition.getTaskType(), condition.getArea());
        } else if (filterType == 2) {
            processTaskService.saveInboundFilter(condition.getTaskType(), condition.getTaskStatus(), condition.getProcessType());
        }
    }

    private void showArea(Area area) {
        // The field falls back to the unlimited area for null, but the label is set from the
        // argument, so a null argument clears the text instead of showing the unlimited area's
        // name.
        this.area = area != null ? area : Area.getUnlimitedArea(this);
        mTvArea.setText(area != null ? area.getPickAreaName(this) : null);
    }

    private void showIncludeGoods(List<Sku> skus) {
        includedSkus = skus;
        // Three skus, for example, show the formatted string with 3; null or an empty list clears
        // the label.
        mTvIncludeGoods.setText(skus != null && skus.size() > 0 ? getString(2131756316,
                skus.size()) : null);
    }

    private void showProcessType(String processType) {
        // The dialog hands back a label rather than a key, so the key is recovered with
        // getKeyByValue; showStatus and showTaskType do the same.
        this.processType = ProcessType.getKeyByValue(this, processType);
        mTvProcessType.setText(processType);
    }

    private void initProcessTypeOptions() {
        processTypeOptions = new ArrayList<>();
        processTypeOptions.add(ProcessType.UNLIMITED.getValue(this));
        processTypeOptions.add(ProcessType.ASSEMBLE.getValue(this));
        processTypeOptions.add(ProcessType.DISASSEMBLE.getValue(this));
        // The dialog starts on index 0, the UNLIMITED entry, and onClick repositions it to the
        // current value each time it opens.
        processTypeDialog.setItems(processTypeOptions, 0);
    }

    private void showStatus(String status) {
        taskStatus = ProcessTaskStatus.getKeyByValue(this, status);
        mTvStatus.setText(status);
    }

    private void initStatusOptions() {
        statusOptions = new ArrayList<>();
        statusOptions.add(ProcessTaskStatus.UNLIMITED.getValue(this));
        statusOptions.add(ProcessTaskStatus.TO_PICK.getValue(this));
        statusOptions.add(ProcessTaskStatus.TO_PROCESS.getValue(this));
        statusDialog.setItems(statusOptions, 0);
    }

    private void showTaskType(String taskType) {
        this.taskType = ProcessTaskType.getKeyByValue(this, taskType);
        mTvTaskType.setText(taskType);
    }

    private void initTaskTypeOptions() {
        taskTypeOptions = new ArrayList<>();
        taskTypeOptions.add(ProcessTaskType.UNLIMITED.getValue(this));
        taskTypeOptions.add(ProcessTaskType.PROCESS_TASK.getValue(this));
        taskTypeOptions.add(ProcessTaskType.PROCESS_BILL.getValue(this));
        taskTypeDialog.setItems(taskTypeOptions, 0);
    }

    /**
     * The condition travels as a Serializable extra. With CLEAR_TOP plus SINGLE_TOP, if this
     * screen is already in the task, the activities above it are closed and that instance is
     * reused instead of a new one being created.
     */
    public static void start(Context context, ProcessTaskCondition condition, int filterType) {
        Intent intent = new Intent(context, ProcessTaskFilterActivity.class);
        intent.putExtra("extra_condition", condition);
        intent.putExtra("extra_filter_type", filterType);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Filter type 1 shows only the task type and area rows; the status and process-type dialogs
     * are never created in this mode.
     */
    private void setupAreaFilterLayout() {
        mLayoutTaskType.setVisibility(View.VISIBLE);
        mLayoutArea.setVisibility(View.VISIBLE);

        mLayoutStatus.setVisibility(View.GONE);
        mLayoutProcessType.setVisibility(View.GONE);
        mLayoutIncludeGoods.setVisibility(View.GONE);

        initTaskTypeOptions();
        // Passes the field back in so the label shows the area copied from the condition.
        showArea(this.area);
    }

    /**
     * Filter type 2 hides the area row. The status and process-type dialogs are created before
     * their option lists are filled, because the init methods call setItems on them.
     */
    private void setupFullFilterLayout() {
        mLayoutArea.setVisibility(View.GONE);

        mLayoutTaskType.setVisibility(View.VISIBLE);
        mLayoutStatus.setVisibility(View.VISIBLE);
        mLayoutProcessType.setVisibility(View.VISIBLE);
        mLayoutIncludeGoods.setVisibility(View.VISIBLE);

        statusDialog = new ChooseConditionDialog(this);
        statusDialog.setTitle(2131755373);
        statusDialog.setListener(this::showStatus);

        processTypeDialog = new ChooseConditionDialog(this);
        processTypeDialog.setTitle(2131755375);
        processTypeDialog.setListener(this::showProcessType);

        initTaskTypeOptions();
        initStatusOptions();
        initProcessTypeOptions();

        // Turns the stored keys back into labels and routes them through the show methods, which
        // set both the labels and the keys.
        showStatus(ProcessTaskStatus.getValueByKey(this, this.taskStatus));
        showProcessType(ProcessType.getValueByKey(this, this.processType));
        showIncludeGoods(this.includedSkus);
    }

    /**
     * Passes null to every show method. The resulting keys are whatever each enum's getKeyByValue
     * returns for null, and the area falls back to the unlimited area with an empty label.
     */
    private void resetFilters() {
        showTaskType(null);
        showProcessType(null);
        showStatus(null);
        showArea(null);
        showIncludeGoods(null);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key acts like a tap on the left button, but only while that button is
        // visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The same checks on the right button stop a key press from confirming while loading,
        // because onLoadingShown makes it unclickable.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        // Needs taskTypeDialog from initListeners and the fields from initViews, since both setup
        // methods fill dialog options and labels from them. Any other filterType gets neither
        // setup and keeps the layout's own visibility.
        if (filterType == 1) {
            setupAreaFilterLayout();
        } else if (filterType == 2) {
            setupFullFilterLayout();
        }
        // Runs for every filter type, so the task-type label always matches the stored key.
        showTaskType(ProcessTaskType.getValueByKey(this, taskType));
    }

    @OnClick
    public void confirm() {
        // Returns with nothing changed while the loading indicator shows.
        if (isLoadingShowing()) return;
        // Every working field is copied, including area and goods that the current layout may
        // hide.
        condition.setTaskType(taskType);
        condition.setTaskStatus(taskStatus);
        condition.setProcessType(processType);
        condition.setArea(area);
        condition.setSkuList(includedSkus);
        queryProcessTasks();
        // finish only schedules the close, so the event below is still posted during this call.
        finish();
        EventBus.getDefault().post(new FilterProcessTaskEvent(condition));
    }

    @Override
    protected void initServices() {
        super.initServices();
        processTaskService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(2131755051);
        mTvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756759);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755060);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        taskTypeDialog = new ChooseConditionDialog(this);
        taskTypeDialog.setTitle(2131755374);
        taskTypeDialog.setListener(this::showTaskType);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        // Closes the screen whenever a login succeeds while it is open.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Defaults to filter type 1 when the extra is missing.
        filterType = intent.getIntExtra("extra_filter_type", 1);
        condition = (ProcessTaskCondition)intent.getSerializableExtra("extra_condition");
        // Without a condition the keys keep their UNLIMITED defaults and area stays null.
        if (condition != null) {
            this.taskType = condition.getTaskType();
            this.taskStatus = condition.getTaskStatus();
            this.processType = condition.getProcessType();
            this.area = condition.getArea();
            if (this.area == null) {
                this.area = Area.getUnlimitedArea(this);
            }
            this.includedSkus = condition.getSkuList();
        }
    }

    @Subscribe
    public void onChangeAreaEvent(ChangeAreaEvent event) {
        // Replaces the area with the one carried by the ChangeAreaEvent and updates its label.
        showArea(event.getArea());
    }

    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        int position = 0;
        if (id == R.id.layout_task_type) {
            // Preselects the dialog row holding the label of the current key; position stays 0
            // when the options list has not been built.
            position = taskTypeOptions != null ? taskTypeOptions.indexOf(ProcessTaskType.getValueByKey(this, this.taskType)) : 0;
            taskTypeDialog.showWithPosition(position);
            taskTypeDialog.show();
        } else if (id == R.id.layout_area) {
            ComplexAreaSelectorActivity.open(this, area, true, true, true, true);
        } else if (id == R.id.layout_status) {
            position = statusOptions != null ? statusOptions.indexOf(ProcessTaskStatus.getValueByKey(this, this.taskStatus)) : 0;
            statusDialog.showWithPosition(position);
            statusDialog.show();
        } else if (id == R.id.layout_process_type) {
            position = processTypeOptions != null ? processTypeOptions.indexOf(ProcessType.getValueByKey(this, this.processType)) : 0;
            processTypeDialog.showWithPosition(position);
            processTypeDialog.show();
        } else if (id == R.id.layout_include_goods) {
            IncludeSkuSelectorActivity.launch(this, includedSkus);
        } else if (id == R.id.layout_reset) {
            // Reset changes only the working fields and labels; nothing reaches the condition
            // until confirm.
            resetFilters();
        }
    }

    @Subscribe
    public void onSubmitSelectedSkuListEvent(SubmitSelectedStockInApplySkuListEvent event) {
        // Replaces the included goods with the event's list and refreshes the count label.
        showIncludeGoods(event.getSkus());
    }

    @Override
    protected int getLayoutId() {
        return 2131493259;
    }

}
