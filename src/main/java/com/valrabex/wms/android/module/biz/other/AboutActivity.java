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
import com.valrabex.wms.android.service.UpdateService;
import com.valrabex.wms.android.util.AppInfo;
import com.valrabex.wms.android.util.CustomizationPaths;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;

import java.util.Calendar;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.tv_copyright)
    TextView mTvCopyright;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    private void showAppName() {
        String appName = AppInfo.getAppName(this);
        mTvName.setText(appName);
    }

    private void showVersion() {
        String versionName = AppInfo.getVersionName(this);
        // A non-empty version gets a prefix, so 2.3.1 shows as V 2.3.1; an empty or null value is
        // passed through unchanged.
        mTvVersion.setText(StringUtils.isNotEmpty(versionName) ? "V " + versionName : versionName);
    }

    private void showCopyright() {
        String copyright = getString(R.string.text_copyright, Calendar.getInstance().get(Calendar.YEAR));
        mTvCopyright.setText(copyright);
    }

    private void showLogo() {
        String path = CustomizationPaths.getLogoPath(this);
        // A customized logo file is loaded when a path is configured; otherwise the bundled logo
        // drawable is shown.
        if (StringUtils.isNotEmpty(path)) {
            ImageLoader.loadLocalFile(mIvLogo, path);
        } else {
            mIvLogo.setImageResource(R.drawable.logo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_about);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        // nothing to do
    }

    @Override
    protected void initListeners() {
        // nothing to do
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The key acts only when the back area could be tapped by hand, so a hidden or disabled
        // back area ignores it.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() &&
            mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // nothing to do
    }

    @Override
    protected void onViewReady() {
        // Content is filled here, after the views are bound, because every helper writes into a
        // bound view.
        showLogo();
        showAppName();
        showVersion();
        showCopyright();
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void checkUpdate() {
        UpdateService.start(this, false);
    }
}
