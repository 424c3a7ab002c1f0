/*
 * Shows a toolbar with a back arrow and the settings title, and opens one of four setting pages
 * from the rows on this screen. Clicks reach back() and the open methods through the listeners
 * that SettingActivity_ViewBinding attaches.
 */
package com.valrabex.wms.android.module.biz.other;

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
 * 设置: the list of setting pages opened from the account page (voice report, auto submit, video
 * monitor and goods card settings).
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Starts the page with a plain intent that carries no extras, so this page needs no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Removes the toolbar's default start inset so the custom left layout sits flush with the
        // edge.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.svg_arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_setting);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewReady() {

    }

    /**
     * A completed login closes this page instead of refreshing it.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key acts like a tap on the back area, but only while that area is visible,
        // enabled and clickable. performClick runs the bound listener, so the key ends in back()
        // just as a tap does.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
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

    @OnClick
    public void openVoiceReportSetting() {
        VoiceReportSettingActivity.start(this);
    }

    @OnClick
    public void openAutoSubmitSetting() {
        AutoSubmitSettingActivity.start(this);
    }

    /**
     * The video monitor and goods card pages open through their launch methods. The other two
     * pages open through start.
     */
    @OnClick
    public void openVideoMonitorSetting() {
        VideoMonitorSettingActivity.launch(this);
    }

    @OnClick
    public void openGoodsCardSetting() {
        GoodsCardSettingActivity.launch(this);
    }
}
