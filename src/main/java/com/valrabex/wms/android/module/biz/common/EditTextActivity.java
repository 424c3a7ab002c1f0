/*
 * Opens one text editor screen for several kinds of value, chosen by an int type key, and on done
 * posts the trimmed text as the event class that matches that key. startEditor packs type, text,
 * maxLength and readOnly into the Intent. initViews unpacks them, initData picks the title and
 * shows or hides the done button, initListeners sets up the watcher and read-only behaviour, and
 * onViewReady applies the length limit and restores the text. A null maxLength means no limit and
 * no counter, and read-only mode forces that; the done view is disabled while loading shows.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitOlTidEvent;
import com.valrabex.wms.android.event.KeyHolder;
import com.valrabex.wms.android.event.LabelHolder;
import com.valrabex.wms.android.event.RemarkHolder;
import com.valrabex.wms.android.event.TextHolder;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event.select.SubmitGoodsIndustryExtPropValueEvent;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class EditTextActivity extends BaseActivity {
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

    @BindView(R.id.et_text)
    EditText mEtText;

    @BindView(R.id.layout_limit)
    View mLayoutLimit;

    @BindView(R.id.tv_current_length)
    TextView mTvCurrentLength;

    @BindView(R.id.tv_max_length)
    TextView mTvMaxLength;

    private int type;
    /**
     * Boxed so that null can mean no limit; an Integer argument to putExtra selects the
     * Serializable overload, so null survives the trip and is read back with getSerializableExtra.
     */
    private Integer maxLength;
    private String text;
    private boolean readOnly;

    /**
     * Opens the editor in editable mode; a null maxLength gives an unlimited field with no
     * counter.
     */
    public static void start(Context context, int type, String text, Integer maxLength) {
        startEditor(context, type, text, maxLength, false);
    }

    public static void startEditor(Context context, int type,
                                   String text, Integer maxLength, boolean readOnly) {
        Intent starter = new Intent(context, EditTextActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("text", text);
        starter.putExtra("maxLength", maxLength);
        starter.putExtra("readOnly", readOnly);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) return;

        // A missing type falls back to REMARK, so the screen then titles and submits as a remark.
        type = intent.getIntExtra("type", EditTextType.REMARK.key);
        text = intent.getStringExtra("text");
        maxLength = (Integer) intent.getSerializableExtra("maxLength");
        readOnly = intent.getBooleanExtra("readOnly", false);
        // Read-only mode drops the limit, so the counter row is hidden and the watcher skips
        // truncation and counting.
        if (readOnly) {
            maxLength = null;
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);

        // Keys are compared one by one; a key with no matching branch keeps the layout's title
        // text, which is still made visible below.
        if (EditTextType.REMARK.key == type) {
            mTvTitle.setText(R.string.text_second_warehouse_no);
        } else if (EditTextType.EXPRESS_NO.key == type) {
            mTvTitle.setText(R.string.text_express_no);
        } else if (EditTextType.MOBILE.key == type) {
            mTvTitle.setText(R.string.text_receiver_mobile);
        } else if (EditTextType.SENDER.key == type) {
            mTvTitle.setText(R.string.text_sender);
        } else if (EditTextType.BUYER_NICK.key == type) {
            mTvTitle.setText(R.string.text_buyer_nick);
        } else if (EditTextType.OL_TID.key == type) {
            mTvTitle.setText(R.string.text_ol_tid);
        } else if (EditTextType.GOODS_INDUSTRY_EXT_PROP.key == type) {
            mTvTitle.setText(R.string.text_sn);
        } else if (EditTextType.INV_PROP_EXT_PROP.key == type) {
            mTvTitle.setText(R.string.text_main_barcode);
        } else if (EditTextType.ORIGIN_TRADE_REMARK.key == type) {
            // Both trade remark kinds set a title only in read-only mode, and editing them keeps
            // the layout's title.
            if (readOnly) {
                mTvTitle.setText(R.string.text_origin_trade_remark);
            }
        } else if (EditTextType.TRADE_REMARK.key == type && readOnly) {
            mTvTitle.setText(R.string.text_trade_remark);
        }
        mTvTitle.setVisibility(View.VISIBLE);

        // Hiding the done view also stops onSecondaryKeyUp, which checks visibility before
        // clicking.
        if (readOnly) {
            mLayoutRight.setVisibility(View.GONE);
        } else {
            mLayoutRight.setVisibility(View.VISIBLE);
            mTvRight.setText(R.string.action_done);
            mTvRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        // Shares the layout resource used by EditExpressNoActivity.
        return R.layout.activity_edit_express_no;
    }

    @Override
    protected void initListeners() {
        // Set in both modes so long text can be scrolled inside the field.
        mEtText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
                // Truncation and counting run only when a limit exists. With maxLength 20 and 25
                // characters, the text is cut to 20 and set back, which fires this watcher once
                // more with 20 characters; that pass neither cuts nor sets, so the nesting ends.
                if (maxLength != null) {
                    int length = text.length();
                    if (length > maxLength) {
                        text = text.substring(0, maxLength);
                        length = text.length();
                        mEtText.setText(text);
                    }
                    updateLengthCount(length);
                }
            }
        });
        if (readOnly) {
            // Removing the key listener and focus keeps the text on screen but stops typing into
            // it.
            mEtText.setKeyListener(null);
            mEtText.setFocusable(false);
            mEtText.setClickable(false);
        } else {
            mEtText.requestFocus();
        }
    }

    @Override
    protected void onViewReady() {
        // This relies on initViews having filled text and maxLength. With no limit the counter row
        // is hidden and only the text is restored; otherwise the count starts at the starting
        // text's length, or 0 when it is null or empty.
        applyLengthLimit(StringUtils.isNotEmpty(text) ? text.length() : 0, maxLength);
        restoreText();
    }

    private void applyLengthLimit(int length, Integer maxLength) {
        if (maxLength != null) {
            mEtText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            mLayoutLimit.setVisibility(View.VISIBLE);
            mTvCurrentLength.setText(String.valueOf(length));
            mTvMaxLength.setText(String.valueOf(maxLength));
        } else {
            mLayoutLimit.setVisibility(View.GONE);
        }
    }

    private void updateLengthCount(int length) {
        mTvCurrentLength.setText(String.valueOf(length));
    }

    private void restoreText() {
        mEtText.setText(text);
        if (StringUtils.isNotEmpty(text)) {
            mEtText.setSelection(text.length());
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Clicks the back view only when it is visible, enabled and clickable, matching what a tap
        // could do.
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
        // Blocks the done view while loading shows; onLoadingDismissed makes it clickable again.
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
        // Also stops calls made while loading shows, on top of the unclickable done view.
        if (isLoadingShowing()) return;

        onBackPressed();
        // Surrounding spaces are trimmed, so "  A12 " is posted as "A12".
        text = mEtText.getText().toString().trim();
        // Each type key maps to its own event class; a key that matches none of these branches
        // posts nothing, so the screen only closes.
        if (EditTextType.REMARK.key == type) {
            EventBus.getDefault().post(new SubmitRemarkEvent(text));
        } else if (EditTextType.EXPRESS_NO.key == type) {
            EventBus.getDefault().post(new LabelHolder(text));
        } else if (EditTextType.MOBILE.key == type) {
            EventBus.getDefault().post(new KeyHolder(text));
        } else if (EditTextType.SENDER.key == type) {
            EventBus.getDefault().post(new RemarkHolder(text));
        } else if (EditTextType.BUYER_NICK.key == type) {
            EventBus.getDefault().post(new TextHolder(text));
        } else if (EditTextType.OL_TID.key == type) {
            EventBus.getDefault().post(new SubmitOlTidEvent(text));
        } else if (EditTextType.GOODS_INDUSTRY_EXT_PROP.key == type) {
            EventBus.getDefault().post(new SubmitGoodsIndustryExtPropValueEvent(text));
        } else if (EditTextType.INV_PROP_EXT_PROP.key == type) {
            EventBus.getDefault().post(new com.valrabex.wms.android.event2.SubmitInvPropExtPropTextValueEvent(text));
        }
    }

    @Override
    public void onBackPressed() {
        // Guards against a call that arrives after the field binding has been cleared.
        if (mEtText != null) {
            hideSoftInputFrom(mEtText);
        }
        super.onBackPressed();
    }
}
