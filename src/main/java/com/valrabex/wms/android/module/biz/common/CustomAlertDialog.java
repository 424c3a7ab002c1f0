/*
 * A dialog with a title, a message body and up to two buttons, laid out full width and centered.
 * The body is either the default area (message plus optional warning) or a custom view container.
 * Each setMessage method shows the default area and hides the custom one, and setCustomView does
 * the reverse, so the last call decides which is shown. A button appears once its setter has run.
 * Key releases routed to onPrimaryKeyUp and onSecondaryKeyUp click the negative and positive
 * button respectively, but only when that button is visible, enabled and clickable.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module.base.BaseDialog;

/**
 * <p> 自定义提示框 </p>
 */

public class CustomAlertDialog extends BaseDialog {

    /**
     * These fields are filled by ButterKnife.bind in the constructor and are null before that
     * call.
     */
    @BindView(2131297879)
    protected TextView mTvTitle;
    @BindView(2131296671)
    protected View mLayoutDefault;
    @BindView(2131297677)
    protected TextView mTvMessage;
    @BindView(2131297921)
    protected TextView mTvWarning;
    @BindView(2131296669)
    protected LinearLayout mLayoutCustom;
    @BindView(2131297694)
    protected TextView mTvNegative;
    @BindView(2131297744)
    protected TextView mTvPositive;

    /**
     * <p> 构造 </p>
     *
     * @param context 上下文，不能使用 Application Context
     */
    public CustomAlertDialog(Context context) {
        super(context, R.style.PopupDialog);
        this.setContentView(R.layout.dialog_custom_alert);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // content and would not be found earlier.
        ButterKnife.bind(this);
        applyWindowLayout();
    }

    /**
     * <p> 布置自身窗口 </p>
     */
    private void applyWindowLayout() {
        Window window = this.getWindow();
        // When the dialog has no window, the layout step is skipped and the size defined by the
        // style stays in effect.
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, with the height following the content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Checking visibility, enabled and clickable together keeps a key press from triggering a
        // hidden or disabled button.
        if (mTvNegative.getVisibility() == View.VISIBLE && mTvNegative.isEnabled() && mTvNegative.isClickable()) {
            mTvNegative.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mTvPositive.getVisibility() == View.VISIBLE && mTvPositive.isEnabled() && mTvPositive.isClickable()) {
            mTvPositive.performClick();
        }
    }

    /**
     * <p> 设置对话框自定义视图 </p>
     *
     * @param contentView 对话框自定义视图
     */
    public void setCustomView(View contentView) {
        mLayoutDefault.setVisibility(View.GONE);
        mLayoutCustom.setVisibility(View.VISIBLE);
        // Nothing is removed first, so a second call adds its view next to the earlier one in the
        // container.
        mLayoutCustom.addView(contentView);
    }

    /**
     * <p> 设置标题信息 </p>
     *
     * @param title 标题信息资源 ID
     */
    public void setTitleRes(int title) {
        mTvTitle.setText(title);
    }

    /**
     * <p> 设置标题信息 </p>
     *
     * @param title 标题信息
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * <p> 设置对话框消息信息 </p>
     *
     * @param message 对话框消息信息资源 ID
     */
    public void setMessageRes(int message) {
        // A value of -1 means no warning, so the warning line is hidden.
        this.setMessageWithWarningRes(message, -1);
    }

    /**
     * <p> 设置对话框带有警告信息的消息信息 </p>
     *
     * @param message 对话框消息信息资源 ID
     * @param warning 警告信息资源 ID
     */
    public void setMessageWithWarningRes(int message, int warning) {
        mLayoutDefault.setVisibility(View.VISIBLE);
        mLayoutCustom.setVisibility(View.GONE);
        mTvMessage.setText(message);
        // Example: setMessageWithWarningRes(msg, -1) hides the warning and empties its text. Any
        // other value shows the warning and loads that resource into it.
        mTvWarning.setVisibility(-1 != warning ? View.VISIBLE : View.GONE);
        if (-1 != warning) {
            mTvWarning.setText(warning);
        } else {
            mTvWarning.setText(null);
        }
    }

    /**
     * <p> 设置对话框消息信息 </p>
     *
     * @param message 对话框消息信息
     */
    public void setMessage(String message) {
        this.setMessageWithWarning(message, null);
    }

    /**
     * <p> 设置对话框带有警告信息的消息信息 </p>
     *
     * @param message 对话框消息信息
     * @param warning 警告信息
     */
    public void setMessageWithWarning(String message, String warning) {
        mLayoutDefault.setVisibility(View.VISIBLE);
        mLayoutCustom.setVisibility(View.GONE);
        // The message is rendered as HTML. When it is null or empty, the previous message text is
        // left unchanged.
        if (StringUtils.isNotEmpty(message)) {
            mTvMessage.setText(Html.fromHtml(message));
        }
        // The warning is shown only when non-empty, but its text is set in both cases, so a null
        // warning also clears old text.
        mTvWarning.setVisibility(StringUtils.isNotEmpty(warning) ? View.VISIBLE : View.GONE);
        mTvWarning.setText(warning);
    }

    /**
     * <p> 设置取消按钮 </p>
     *
     * @param negative 取消按钮信息资源 ID
     * @param listener 取消按钮触发事件
     */
    public void setNegativeButton(int negative, View.OnClickListener listener) {
        // This shows the button and replaces any earlier listener. The click only runs that
        // listener.
        mTvNegative.setText(negative);
        mTvNegative.setVisibility(View.VISIBLE);
        mTvNegative.setOnClickListener(listener);
    }

    /**
     * <p> 设置确认按钮 </p>
     *
     * @param positive 确认按钮信息资源 ID
     * @param listener 确认按钮触发事件
     */
    public void setPositiveButton(int positive, View.OnClickListener listener) {
        // Same as setNegativeButton; this is the button that onSecondaryKeyUp clicks.
        mTvPositive.setText(positive);
        mTvPositive.setVisibility(View.VISIBLE);
        mTvPositive.setOnClickListener(listener);
    }
}
