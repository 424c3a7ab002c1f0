/*
 * Checks whether the device's text-to-speech engine can speak the current configuration locale and
 * guides the user to fix it. onCreate builds a TtsSpeaker whose init callback, on success, runs
 * refreshTtsState to choose between the check panel (download or settings guidance) and the active
 * panel. The speaker follows the lifecycle: onResume re-initializes it, onPause stops speech and
 * onDestroy releases it and drops the reference. Buttons open a download link, open the system TTS
 * settings or speak a test phrase, and the primary key acts as back.
 */
package com.valrabex.wms.android.module.biz.other;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.Locale;

public class TTSCheckActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_check)
    View mLayoutCheck;
    @BindView(R.id.layout_download)
    View mLayoutDownload;
    @BindView(R.id.layout_setting)
    View mLayoutSetting;
    @BindView(R.id.tv_setting_tips)
    TextView mTvSettingTips;
    @BindView(R.id.tv_setting_guide)
    TextView mTvSettingGuide;
    @BindView(R.id.iv_tts)
    ImageView mIvTts;
    @BindView(R.id.layout_active)
    View mLayoutActive;

    /**
     * Set from the configuration in onViewReady; startTest does nothing while it is null.
     */
    private Locale locale;
    /**
     * Created once in onCreate and nulled in releaseTts, so every user of it checks for null
     * first.
     */
    private TtsSpeaker ttsEngine;

    /**
     * Nulling after release lets resumeTts, stopTts and startTest skip an engine that has already
     * been released.
     */
    private void releaseTts() {
        if (null != ttsEngine) {
            ttsEngine.release();
            ttsEngine = null;
        }
    }

    private void resumeTts() {
        if (null != ttsEngine) ttsEngine.ensureInitialized();
    }

    /**
     * Assumes ttsEngine is non-null, which holds when called from its own init callback. For
     * example, a null label shows the download panel; a non-null label shows the settings panel,
     * and a non-empty one also fills the guide text with it. An empty label shows the settings
     * panel but leaves the guide text as it was.
     */
    private void refreshTtsState() {
        String packageName = ttsEngine.getDefaultEngineLabel();
        if (!ttsEngine.isLocaleAvailable(locale)) {

            if (null != packageName) {
                mLayoutDownload.setVisibility(View.GONE);
                mLayoutSetting.setVisibility(View.VISIBLE);
            } else {
                mLayoutDownload.setVisibility(View.VISIBLE);
                mLayoutSetting.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(packageName)) {
                String format = getString(R.string.ttc_auto_set_text, packageName);
                mTvSettingGuide.setText(format);
                mTvSettingGuide.setVisibility(View.VISIBLE);
                // The second setText replaces the plain text with the HTML-rendered form of the
                // same string.
                mTvSettingGuide.setText(Html.fromHtml(format));
                mTvSettingTips.setText(R.string.ttc_auto_set_note_text);
            }

            // Whenever the locale is unavailable the check panel is shown and the active panel
            // hidden, whatever the label.
            mLayoutCheck.setVisibility(View.VISIBLE);
            mLayoutActive.setVisibility(View.GONE);
        } else {
            mLayoutCheck.setVisibility(View.GONE);
            mLayoutActive.setVisibility(View.VISIBLE);
        }
    }

    private void openTtsDownload() {
        String download = "https://downloads.example/google_tts_engine/google-tts.apk";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(download));
        // FLAG_ACTIVITY_NEW_TASK opens the viewer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TTSCheckActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tts_check;
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.svg_arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.activity_tts_check_title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Draws the logo with a 3 dp stroke in the gray night color and a 0.5 dp radius; dpToPx
        // converts both to pixels for this screen's density.
        int strokeWidth = DensityUtils.dpToPx(this, 3.0F);
        int strokeColor = getResources().getColor(R.color.gray_night_light);
        int radius = DensityUtils.dpToPx(this, 0.5F);
        ImageLoader.BorderTransformation transform = new ImageLoader.BorderTransformation(strokeWidth, 0, strokeColor, radius);
        ImageLoader.loadImage(mIvTts, R.drawable.svg_market_fund_logo, -1, transform);
    }

    @Override
    protected void initViews() {

    }

    private void initTts() {
        if (null == ttsEngine) {
            // The guard makes repeated calls reuse the existing engine; onTtsInit receives the
            // engine's init status.
            ttsEngine = new TtsSpeaker(getApplicationContext(), this::onTtsInit);
        }
    }

    private void onTtsInit(int status) {
        // Any status other than TextToSpeech.SUCCESS leaves the panels as the layout defines them.
        if (status == TextToSpeech.SUCCESS) refreshTtsState();
    }

    private void stopTts() {
        if (null != ttsEngine) ttsEngine.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseTts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any utterance in progress when the screen leaves the foreground; the engine itself
        // is kept for onResume.
        stopTts();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A successful login closes this screen.
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Forwards the key to the back row only when a user could click it; performClick runs its
        // bound listener, which calls back().
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void onViewReady() {
        // Captured once; refreshTtsState and startTest check the engine against this locale.
        this.locale = getResources().getConfiguration().locale;
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void startDownload() {
        // When the permission check returns false, the download opens only later, from
        // onRequestPermissionsResult, if storage access is granted.
        if (checkStoragePermission()) openTtsDownload();
    }

    @OnClick
    public void startSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Implicit action for the system TTS settings screen, started in a new task.
        intent.setAction("com.android.settings.TTS_SETTINGS");
        startActivity(intent);
    }

    @OnClick
    public void startTest() {
        if (null == ttsEngine) return;
        // Speaks the test phrase only if the locale is set and the engine supports it; otherwise
        // the click does nothing.
        if (null != locale && ttsEngine.isLocaleAvailable(locale)) {
            String tips = getString(R.string.ttc_test_tips_text);
            ttsEngine.speak(tips);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // results are empty when the permission request was interrupted
        if (grantResults.length > 0 && permissions.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[0])) {
            // Granted storage access continues the download that startDownload could not open.
            openTtsDownload();
        } else {
            // Reached on a denial, an empty result, or a first permission other than
            // WRITE_EXTERNAL_STORAGE (compared ignoring case).
            FeedbackUtils.showToastRes(this, R.string.permission_msg_acquire_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls ensureInitialized on the existing speaker, if any, after onPause may have stopped
        // it.
        resumeTts();
    }
}
