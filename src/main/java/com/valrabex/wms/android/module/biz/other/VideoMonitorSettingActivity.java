/*
 * Screen for editing the user's video record start and end time offsets, which are stored in
 * milliseconds and shown in whole seconds. onViewReady loads the config through the
 * VideoRecordApi; a missing config is replaced by an empty one, and updateOffsetTexts shows each
 * offset that lies between 1 and 300 seconds. Tapping a row records in editingType which offset is
 * being edited and opens the shared NumEditDialog prefilled with its seconds; the entered value is
 * converted to milliseconds and written back. Leaving through the back control saves the config,
 * and the screen closes only when the save succeeds.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.video.wln.GetUserRecordConfigResponse;
import com.valrabex.wms.android.model.video.wln.VideoRecordUserConfig;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.NumEditDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.VideoRecordApi;
import com.valrabex.wms.android.service2.VideoRecordApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.Locale;

public class VideoMonitorSettingActivity extends BaseActivity {

    @BindView(R.id.m_iv_left)
    ImageView mIvLeft;

    @BindView(R.id.m_tv_left)
    TextView mTvLeft;

    @BindView(R.id.m_layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.m_tv_title)
    TextView mTvTitle;

    @BindView(R.id.m_iv_right)
    ImageView mIvRight;

    @BindView(R.id.m_tv_right)
    TextView mTvRight;

    @BindView(R.id.m_layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.m_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.m_tv_record_start_time_offset)
    TextView mTvRecordStartTimeOffset;

    @BindView(R.id.m_tv_record_end_time_offset)
    TextView mTvRecordEndTimeOffset;

    /**
     * Built once in initListeners and reused for both offsets; editingType tells its callback
     * which one to change.
     */
    private NumEditDialog numEditDialog;

    private VideoRecordUserConfig userConfig;

    private VideoRecordApi configRepository;

    /**
     * 1 for the start offset, 2 for the end. It is null until the first row is tapped and keeps
     * its value after the dialog closes.
     */
    private Integer editingType;

    @Override
    protected int getLayoutId() {
        return 2131493362;
    }

    @Override
    protected void initServices() {
        super.initServices();
        // The same singleton serves both fetching and saving the config.
        configRepository = VideoRecordApiImpl.getInstance();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Only the left icon and the title are shown, and the right control is hidden, so
        // onSecondaryKeyUp finds it invisible.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756886);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        createEditDialog();
    }

    @Override
    protected void onViewReady() {
        this.loadConfig();
    }

    private void createEditDialog() {
        // The dialog limits input to three characters and to the 1 to 300 second range; the error
        // text is a string resource formatted with the same bounds.
        int min = getMinOffsetSeconds();
        int max = getMaxOffsetSeconds();
        this.numEditDialog = new NumEditDialog(this);
        this.numEditDialog.setMaxLength(3);
        this.numEditDialog.setRange(min, max);
        String errorMessage = getString(2131757635, min, max);
        this.numEditDialog.setErrorMessage(errorMessage);
        this.numEditDialog.setListener(this::onOffsetEntered);
    }

    private int getMinOffsetSeconds() {
        return 1;
    }

    private int getMaxOffsetSeconds() {
        return 300;
    }

    private long getMinOffsetMillis() {
        // Cast to long before multiplying so the product is computed as a long: 1 gives 1000 and
        // 300 gives 300000.
        return (long) getMinOffsetSeconds() * 1000L;
    }

    private long getMaxOffsetMillis() {
        return (long) getMaxOffsetSeconds() * 1000L;
    }

    private Long validateOffset(Long offsetMillis) {
        // Null and out-of-range offsets both yield null, which callers show as an empty field. For
        // example, 15000 passes and prints as 15s, while 500 or 301000 gives empty text.
        if (offsetMillis == null) {
            return null;
        }

        if (offsetMillis < getMinOffsetMillis() || offsetMillis > getMaxOffsetMillis()) {
            return null;
        }

        return offsetMillis;
    }

    private void onOffsetEntered(String num) {
        // Applies the value before dismissing, so the texts are refreshed while the dialog is
        // still shown.
        this.applyOffset(num);
        this.numEditDialog.dismiss();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, VideoMonitorSettingActivity.class));
    }

    @OnClick
    public void back() {
        // The back control saves rather than just finishing; the screen closes only in
        // onSaveSuccess.
        this.saveConfig();
    }

    private void updateOffsetTexts() {
        Long startOffset = this.userConfig.getStartTimeOffset();
        Long endOffset = this.userConfig.getEndTimeOffset();

        Long startValid = validateOffset(startOffset);
        Long endValid = validateOffset(endOffset);

        String startText = "";
        if (startValid != null) {
            // Integer division by 1000 drops any sub-second part, so 15500 ms shows as 15s.
            startText = String.format(Locale.getDefault(), "%ds", startValid / 1000L);
        }

        String endText = "";
        if (endValid != null) {
            endText = String.format(Locale.getDefault(), "%ds", endValid / 1000L);
        }

        this.mTvRecordStartTimeOffset.setText(startText);
        this.mTvRecordEndTimeOffset.setText(endText);
    }

    private void editOffset(int type) {
        // Only 1 and 2 are accepted. The prefill is the current offset in seconds, or empty when
        // the offset is unset or out of range.
        if (1 != type && 2 != type) {
            return;
        }

        this.editingType = type;
        Long offset = validateOffset(1 == type ? this.userConfig.getStartTimeOffset() : this.userConfig.getEndTimeOffset());

        String num = "";
        if (offset != null) {
            num = String.valueOf(offset / 1000L);
        }

        this.numEditDialog.showNum(num);
    }

    @OnClick
    public void configStartTimeOffset() {
        this.editOffset(1);
    }

    @OnClick
    public void configEndTimeOffset() {
        this.editOffset(2);
    }

    private void saveConfig() {
        this.showLoading();
        // The showLoading here is matched by dismissLoading in both callbacks.
        this.configRepository.saveRecordConfig(this.userConfig, new ResponseCallback<BaseResponse>(this) {

            @Override
            public void onError(int code, String message) {
                VideoMonitorSettingActivity.this.onSaveFailed(message);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                VideoMonitorSettingActivity.this.onSaveSuccess();
            }
        });
    }

    private void onSaveFailed(String message) {
        this.dismissLoading();

        // Falls back to a string resource when the server message is empty. The screen stays open,
        // so the user can try to leave again.
        String finalMessage = StringUtils.isEmpty(message) ? getString(2131757633) : message;
        FeedbackUtils.showToastMessage(this, finalMessage, Toast.LENGTH_SHORT);
    }

    private void onSaveSuccess() {
        this.dismissLoading();
        FeedbackUtils.showToastRes(this, 2131757634, Toast.LENGTH_SHORT);
        this.finish();
    }

    private void applyOffset(String num) {
        // Without a valid editingType the entry is dropped.
        if (this.editingType == null || (1 != this.editingType && 2 != this.editingType)) {
            return;
        }

        Long millis = null;
        // An empty entry clears the offset to null; any other text goes through
        // NumberUtil.parseLong and is scaled to milliseconds, so "45" becomes 45000.
        if (StringUtils.isNotEmpty(num)) {
            millis = NumberUtil.parseLong(num) * 1000L;
        }

        if (1 == this.editingType) {
            this.userConfig.setStartTimeOffset(millis);
        } else {
            this.userConfig.setEndTimeOffset(millis);
        }

        this.updateOffsetTexts();
    }

    private void loadConfig() {
        this.showLoading();
        this.configRepository.fetchRecordConfig(new ResponseCallback<GetUserRecordConfigResponse>(this) {
            @Override
            public void onError(int code, String message) {
                // A failed load closes the screen, showing the server message as a toast only when
                // there is one.
                VideoMonitorSettingActivity.this.dismissLoading();
                if (StringUtils.isNotEmpty(message)) {
                    FeedbackUtils.showToastMessage(VideoMonitorSettingActivity.this, message, Toast.LENGTH_SHORT);
                }
                VideoMonitorSettingActivity.this.finish();
            }

            @Override
            public void onSuccess(GetUserRecordConfigResponse data) {
                VideoMonitorSettingActivity.this.onConfigLoaded(data.getConfig());
            }
        });
    }

    private void onConfigLoaded(VideoRecordUserConfig result) {
        this.dismissLoading();

        this.userConfig = result;
        // A null config from the server becomes a new empty object, so later edits and the save
        // have an object to work on.
        if (this.userConfig == null) {
            this.userConfig = new VideoRecordUserConfig();
        }

        this.updateOffsetTexts();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary key acts like tapping the back control, but only while that control is
        // visible, enabled and clickable.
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
    protected void onLoginSucceed(LoginResponse msg) {
        // The screen closes after a login succeeds.
        this.finish();
    }

}
