/*
 * Entry screen for container deposit, with a back area and two choices. The in choice opens
 * ContainerDepositTodoActivity with true and the out choice opens it with false. The back area and
 * the primary hardware key close this screen, and a successful login closes it too.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

/**
 * Description: 容器寄存
 */
public class ContainerDepositActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_in)
    View mLayoutIn;
    @BindView(R.id.layout_out)
    View mLayoutOut;

    /**
     * 跳转
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContainerDepositActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward with
        // the activities above it closed, and it receives onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key works as back only when the back area is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container_deposit;
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void initData() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back));
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(R.string.title_container_deposit);
        this.mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        finish();
    }

    @OnClick
    public void packageIn() {
        // The boolean is the only difference between the two entries: true here, false in
        // packageOut.
        ContainerDepositTodoActivity.start(this, true);
    }

    @OnClick
    public void packageOut() {
        ContainerDepositTodoActivity.start(this, false);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {

    }
}
