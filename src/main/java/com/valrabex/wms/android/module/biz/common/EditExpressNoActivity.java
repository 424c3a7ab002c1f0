/*
 * Reads a starting value and a maximum length from the launching Intent, shows them in an EditText
 * with a live character count, and on done closes itself and posts the trimmed text on EventBus.
 * initViews fills remark and maxLength, onViewReady installs the length filter and writes remark
 * back into the field, and the text watcher then keeps remark and the count in step with every
 * edit. Loading state disables the done action. Two hardware key hooks forward to the back and
 * done views when those can be clicked.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits one text value under a length limit and posts the trimmed result as a SubmitRemarkEvent when
 * done.
 */
public class EditExpressNoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.et_remark)
    EditText mEtRemark;

    @BindView(R.id.tv_current_length)
    TextView mTvCurrentLength;

    @BindView(R.id.tv_max_length)
    TextView mTvMaxLength;

    /**
     * Taken from the Intent with 0 as its default; used both for the input filter and for the
     * shown maximum.
     */
    private int maxLength;
    /**
     * Holds the starting value until onViewReady writes it into the field, then mirrors the
     * field's current text.
     */
    private String remark;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Without an Intent both fields keep their defaults: remark null and maxLength 0.
        if (intent == null) return;

        remark = intent.getStringExtra("remark");
        maxLength = intent.getIntExtra("maxLength", 0);
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.text_second_warehouse_no);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_done);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_express_no;
    }

    @Override
    protected void initListeners() {
        mEtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                remark = s.toString();
                int length = remark.length();
                // the remark is cut to 200 characters regardless of the configured maximum
                if (length > 200) {
                    remark = remark.substring(0, 200);
                    length = remark.length();
                    mEtRemark.setText(remark);
                }
                updateLengthCount(length);
            }
        });
        mEtRemark.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // The count starts at the restored text's length, such as 12 for a 12-character remark,
        // and at 0 when remark is null or empty; the filter is installed before the text is
        // restored.
        applyLengthLimit(StringUtils.isNotEmpty(remark) ? remark.length() : 0, maxLength);
        restoreRemark();
    }

    private void applyLengthLimit(int length, int maxLength) {
        mEtRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        mTvCurrentLength.setText(String.valueOf(length));
        mTvMaxLength.setText(String.valueOf(maxLength));
    }

    private void updateLengthCount(int length) {
        mTvCurrentLength.setText(String.valueOf(length));
    }

    private void restoreRemark() {
        mEtRemark.setText(remark);
        if (StringUtils.isNotEmpty(remark)) {
            // Places the cursor after the last character so typing continues at the end.
            mEtRemark.setSelection(remark.length());
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Forwards the key only when the view could be tapped, so a hidden, disabled or
        // unclickable button also ignores the hardware key.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Making the done view unclickable also makes onSecondaryKeyUp skip it while loading
        // shows.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // A second guard besides the unclickable view, so a call arriving by another route is also
        // stopped while loading shows.
        if (isLoadingShowing()) return;

        // Closing comes first, then the field is read and trimmed, so "  A12 " is posted as "A12".
        onBackPressed();
        remark = mEtRemark.getText().toString().trim();
        EventBus.getDefault().post(new SubmitRemarkEvent(remark));
    }

    @Override
    public void onBackPressed() {
        // The null check covers a call that arrives after the binding has cleared the field.
        if (mEtRemark != null) {
            hideSoftInputFrom(mEtRemark);
        }
        super.onBackPressed();
    }
}
