/*
 * Screen where the user enters a container code to pick a turnover container. A code is submitted
 * by the ExecutableEditText execute action, the IME done action or an Enter key-up.
 * submitContainerCode clears the field, hides the keyboard and, for a non-blank code, asks
 * ContainerService for the turnover. A successful lookup with an allowed business type posts
 * ChangeContainerEvent, which this activity also receives and answers by finishing. A failure, a
 * null result or a disallowed type plays the error sound and shows a toast. Back and a successful
 * login also close the screen.
 */
package com.valrabex.wms.android.module.biz.common;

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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 系统周转箱查询
 */
public class ContainerSelectorActivity extends BaseActivity {
    /**
     * Assigned in initServices. requestTurnover calls it, so that setup must have run before any
     * code is submitted.
     */
    private ContainerService containerPresenter;
    //region:View
    @BindView(2131296744)
    View mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;
    @BindView(2131297879)
    TextView mTvTitle;
    @BindView(2131296861)
    View mLayoutRight;
    @BindView(2131297257)
    Toolbar mToolbar;
    @BindView(2131296959)
    View mLayoutTouche;
    @BindView(2131296391)
    ExecutableEditText mEtContainerCode;
    //endregion *View

    /**
     * 启动{@link ContainerSelectorActivity}
     *
     * @param context 上下文对象
     */
    public static void launch(Context context) {
        // Starts the screen with a plain intent that carries no extras.
        context.startActivity(new Intent(context, ContainerSelectorActivity.class));
    }

    /**
     * 输入法完成事件监听
     *
     * @param v        控件
     * @param actionId 事件ID
     * @param event    事件参数
     * @return true(不处理其它事件)
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //回车触发提交
        if (EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction())) {
            // Reacting only to key-up means one press submits once, not on both down and up.
            submitContainerCode();
        }
        // Returns true for every action, including ones that do not submit, so no action is passed
        // on to default handling.
        return true;
    }

    /**
     * 判定周转箱是否允许选择
     *
     * @param turnover 周转箱详情
     * @return 是否允许
     */
    private boolean isTurnoverValid(ContainerTurnover turnover) {
        // A null turnover is never selectable.
        if (null == turnover) {
            return false;
        }
        Integer bType = turnover.getBusinessType();
        // A business type equal to any of the five listed keys rejects the container; for example,
        // a BASKET_PICK turnover returns false. A null type is allowed.
        if (null != bType) {
            return (ContainerTurnoverBusinessType.BASKET_PICK.key != bType) &&
                    (ContainerTurnoverBusinessType.CONTAINER_GET_SEED_PICK.key != bType) &&
                    (ContainerTurnoverBusinessType.CONTAINER_PICK.key != bType) &&
                    (ContainerTurnoverBusinessType.WAIT_STOCK_IN.key != bType) &&
                    (ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key != bType);
        } else {
            return true;
        }
    }

    /**
     * 读取输入的周转箱码，非空时执行查询
     */
    private void submitContainerCode() {
        String containerCode;
        // Null text is read as an empty code.
        if (null != mEtContainerCode.getText()) {
            containerCode = mEtContainerCode.getText().toString().trim();
        } else {
            containerCode = "";
        }
        // The field is cleared and the keyboard hidden before the blank check, so even an empty
        // submission resets the input.
        mEtContainerCode.setText("");
        hideInput();
        if (StringUtils.isEmpty(containerCode)) {
            return;
        }
        requestTurnover(containerCode);
    }

    /**
     * 查询周转箱信息
     *
     * @param code      箱码
     */
    private void requestTurnover(String code) {
        // The loading indicator is dismissed on both paths, in showRequestError or in
        // onTurnoverLoaded.
        showLoading();
        containerPresenter.queryContainerTurnovers(code, false, false,
                new ResponseCallback<GetContainerTurnoverResponse>(this) {
                    @Override
                    public void onError(int errorDesc, String errorMessage) {
                        showRequestError(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetContainerTurnoverResponse response) {
                        onTurnoverLoaded(response.getContainerTurnover());
                    }
                });
    }

    /**
     * 周转箱查询异常
     *
     * @param errorMessage 错误信息
     */
    private void showRequestError(String errorMessage) {
        dismissLoading();
        String msg = errorMessage;
        if (null == msg) {
            // Without a server message, a fixed string resource is shown instead.
            msg = getString(2131756979);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 周转箱查询成功
     *
     * @param turnover 周转箱信息
     */
    private void onTurnoverLoaded(ContainerTurnover turnover) {
        dismissLoading();
        if (null == turnover) {
            // A response with no turnover is reported like a failed request, with the default
            // message. showRequestError then dismisses the loading indicator a second time.
            showRequestError(null);
            return;
        }
        if (isTurnoverValid(turnover)) {
            // Only the valid branch builds a ChangeContainerEvent.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            EventBus.getDefault()
                    .post(new ChangeContainerEvent(turnover));
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            // A disallowed business type gets a fixed message resource and no event, so the screen
            // stays open for another code.
            FeedbackUtils.showToastRes(this, 2131757600,
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key clicks the left toolbar area only when it is visible, enabled and
        // clickable, which runs whatever click handler that view has.
        if ((View.VISIBLE == mLayoutLeft.getVisibility()) && mLayoutLeft.isEnabled() &&
                mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        //二级键不处理任何动作
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    //region:Service
    @Override
    protected void initServices() {
        super.initServices();
        // Gets the shared ContainerServiceImpl instance instead of building one.
        containerPresenter = ContainerServiceImpl.getInstance();
    }
    //endregion *Services

    @Override
    protected int getLayoutId() {
        return 2131493027;
    }

    @Override
    protected void initViews() {
        //空实现
    }

    @Override
    protected void onViewReady() {
        //空实现
    }

    /**
     * 初始化View参数
     */
    @Override
    protected void initData() {
        // Zero insets let the custom toolbar content span the full width.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756691);
        mTvTitle.setVisibility(View.VISIBLE);

        // Only the left icon and the title are shown; the right area is hidden.
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        //输入法回车监听
        mEtContainerCode.setExecutableArea(2);
        // The execute action submits the current text; content changes are ignored.
        mEtContainerCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText v) {
                submitContainerCode();
            }

            @Override
            public void onContentChanged(EditText v) {}

        });
        // A second path to the same submission, for the IME action and the Enter key.
        mEtContainerCode.setOnEditorActionListener(
                (v, actionId, event) -> onEditorAction(v, actionId, event)
        );
        // Focus starts in the code field so that input goes there at once.
        mEtContainerCode.requestFocus();
    }

    @OnTouch
    public boolean hideInput() {
        hideSoftInputFrom(mEtContainerCode);
        // Returns false so the touch is not consumed and continues to normal handling after the
        // keyboard is hidden.
        return false;
    }

    /**
     * 登录成功事件处理(第一时间结束当前界面)
     */
    @Override
    protected void onLoginSucceed(LoginResponse res) {
        //关闭当前界面
        finish();
    }

    //region:BackPressed
    @Override
    public void onBackPressed() {
        // Finishes directly rather than calling the superclass, so any back handling in
        // BaseActivity is skipped.
        finish();
    }

    //周转箱选中事件，关闭当前界面
    @Subscribe
    public void onChangeJobDetailContainerEvent(ChangeContainerEvent event) {
        // Any ChangeContainerEvent closes this screen, including the one built in
        // onTurnoverLoaded for a valid turnover.
        finish();
    }
    //endregion *BackPressed
}
