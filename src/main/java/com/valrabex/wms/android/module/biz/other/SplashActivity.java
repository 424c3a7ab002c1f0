/*
 * Shows a splash image for a fixed delay and then hands off to the security screen. onCreate
 * records the system font scale and default language in the shared preference store, switches to
 * fullscreen and posts openSecurity on the image view 1500 ms later. onViewReady fills the image
 * from a customization path or from the bundled drawable. openSecurity launches SecurityActivity
 * and then finishes this screen, and the finish override plays a scale exit animation.
 */
package com.valrabex.wms.android.module.biz.other;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.AppPreferences;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.util.CustomizationPaths;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.security.SecurityActivity;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_splash)
    ImageView mIvSplash;

    /**
     * Runs from the delayed post in onCreate; finish follows the launch so going back from the
     * next screen does not return here.
     */
    private void openSecurity() {
        SecurityActivity.launch(this, 2, 1);
        finish();
    }

    private void loadSplashImage() {
        // A non-empty customization path wins; a null or empty path falls back to the drawable
        // packaged with the app.
        String path = CustomizationPaths.getSplashPath(this);
        if (StringUtils.isNotEmpty(path)) {
            ImageLoader.loadLocalFile(mIvSplash, path);
        } else {
            mIvSplash.setImageResource(R.drawable.img_splash);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means none; every finish, including the one in openSecurity,
        // exits with the scale animation.
        overridePendingTransition(0, R.anim.activity_scale);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences preferences = PreferenceStoreImpl.getInstance();
        preferences.setSysFontSize(getResources().getConfiguration().fontScale);
        preferences.setLocale(Locale.getDefault().getLanguage());
        setFullscreen();
        // mIvSplash must already be bound when super.onCreate returns, since it is dereferenced
        // here; the 1500 ms delay counts from this post.
        mIvSplash.postDelayed(this::openSecurity, 1500L);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {

    }

    @Override
    protected void onPrimaryKeyUp() {

    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void onViewReady() {
        loadSplashImage();
    }
}
