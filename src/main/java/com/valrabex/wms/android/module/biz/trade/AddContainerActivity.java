/*
 * Lets a picker scan or type a container code for one pick task. It looks the code up through the
 * container service and hands the first match to the pick screen over the EventBus before closing.
 * start() stores the PickTodo under the "pickTodo" extra, initViews reads it back, and initData
 * shows its sn as the task number. Both the field's execute watcher and its editor action run
 * submitContainerCode, which clears the field and then queries. The system back key, the left
 * toolbar area and the primary hardware key all end in back().
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.SubmitAddContainerEvent;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.GetContainerResponse;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 容器拣货：添加（更换）周转容器。
 * The scanned container is handed back to the pick screen in a SubmitAddContainerEvent; leaving without
 * one posts a SubmitAddContainerEvent with a null container.
 */
public class AddContainerActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_task_no)
    TextView mTvTaskNo;
    @BindView(R.id.et_container_code)
    ExecutableEditText mEtContainerCode;

    /**
     * Task read from the "pickTodo" extra in initViews; it stays null when the extra is absent,
     * and initData then leaves the task number blank.
     */
    private PickTodo pickTodo;

    /**
     * Set in initServices from ContainerServiceImpl.getInstance(); submitContainerCode calls it
     * without a null check.
     */
    private ContainerService containerService;

    /**
     * The key must match the one initViews reads, because the object comes back through
     * getSerializableExtra and a cast to PickTodo.
     */
    public static void start(Context context, PickTodo pickTodo) {
        Intent intent = new Intent(context, AddContainerActivity.class);
        intent.putExtra("pickTodo", pickTodo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_container;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            pickTodo = (PickTodo) intent.getSerializableExtra("pickTodo");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        containerService = ContainerServiceImpl.getInstance();
    }

    @Override
    protected void initListeners() {
        mEtContainerCode.setExecutableArea(2);
        // A scan completes through onExecute and the keyboard action key through the listener
        // below, so either path starts the same lookup; content changes are ignored.
        mEtContainerCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitContainerCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtContainerCode.setOnEditorActionListener((v, actionId, event) -> {
            submitContainerCode();
            // Returning true marks the editor action as handled, so no default action runs after
            // the submit.
            return true;
        });
        // Focus starts in the code field so input lands there without a tap.
        mEtContainerCode.requestFocus();
    }

    @Override
    protected void initData() {
        // Zero insets let the left back area sit at the toolbar's very edge.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.add_container_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTaskNo.setText(pickTodo != null ? pickTodo.getSn() : null);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Has the same effect as tapping the back area, but only while that area is shown and can
        // take clicks; the click then reaches back() through the listener attached to layout_left.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // Closes without posting any event, unlike back().
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routed through back() so the system back key also posts the null-container event.
        back();
    }

    @OnClick
    public void back() {
        // Leaving without a container tells the pick screen that none was added.
        finish();
        EventBus.getDefault().post(new SubmitAddContainerEvent(null));
    }

    private void submitContainerCode() {
        // Trimmed text, so " C12 " becomes "C12"; the value is null when the field has no
        // Editable.
        String code = mEtContainerCode.getText() != null ? mEtContainerCode.getText().toString().trim() : null;
        // The field is emptied before the lookup so the next scan starts clean even if this one
        // fails. Blank input ends here with no request and no loading indicator.
        mEtContainerCode.setText(null);
        if (StringUtils.isEmpty(code)) {
            return;
        }
        showLoading();
        containerService.queryContainers(code, new ResponseCallback<GetContainerResponse>(this) {
            @Override
            public void onSuccess(GetContainerResponse response) {
                dismissLoading();
                List<Container> containers = response.getContainers();
                // With no match, the error sound plays and a toast shows the scanned code; the
                // screen stays open for another scan.
                if (containers == null || containers.isEmpty()) {
                    FeedbackUtils.notifyResult(AddContainerActivity.this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastMessage(AddContainerActivity.this,
                            getString(R.string.add_container_not_found, code), Toast.LENGTH_SHORT);
                    return;
                }
                FeedbackUtils.notifyResult(AddContainerActivity.this, FeedbackUtils.SOUND_SUCCESS);
                finish();
                // When several containers match, only the first is passed on.
                EventBus.getDefault().post(new SubmitAddContainerEvent(containers.get(0)));
            }

            @Override
            public void onError(int code, String message) {
                dismissLoading();
                FeedbackUtils.notifyResult(AddContainerActivity.this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastMessage(AddContainerActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }
}
