/*
 * Tests a print widget reached at a remote IP address. The user enters the IP, and the activity
 * builds a test request through a WsPrintHandler chosen for the widget type in the launch intent,
 * then hands the request to PrintService. The outcome comes back as EventBus events, which update
 * a version and status panel. The widget type controls the title, the labels, whether the version
 * row is shown, and, for WLN only, a platform picker whose choice sets printPlatform for the
 * request. PrintService runs from onCreate until finish or onDestroy stops it.
 */
package com.valrabex.wms.android.module.biz.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.print.PrintFailedEvent;
import com.valrabex.wms.android.event.print.GetPrintWidgetVersionSucceedEvent;
import com.valrabex.wms.android.event.print.SendPrintEvent;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.print.ws.handler.WsPrintHandler;
import com.valrabex.wms.android.module.print.ws.handler.WsPrintHandlerFactory;
import com.valrabex.wms.android.service.PrintService;
import com.valrabex.wms.android.util.AppInfo;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrintWidgetTestActivity extends BaseActivity {
    /**
     * Platform code sent in the test request. Only selectPrintWidgetType sets it, and that runs
     * only for WLN, so for every other type it keeps the int default 0.
     */
    private int printPlatform;
    /**
     * Read from the intent in initViews. Wherever it is null, the labels fall back to the CAINIAO
     * type's name.
     */
    private PrintWidgetType printWidgetType;
    /**
     * Created in initListeners only for WLN. loadWlnPlatforms and onClick dereference it.
     */
    private ChooseConditionDialog typeDialog;
    /**
     * Created from printWidgetType in initViews. It builds and serializes the test request and
     * supplies the default port.
     */
    private WsPrintHandler wsPrintHandler;
    @BindView(R.id.et_remote_ip)
    ExecutableEditText mEtRemoteIp;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.iv_widget_status)
    ImageView mIvStatus;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.layout_widget_type)
    RelativeLayout mLayoutPrintWidgetType;
    @BindView(R.id.layout_widget_status)
    View mLayoutStatus;
    @BindView(R.id.layout_widget_version)
    View mLayoutVersion;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_label_widget_version)
    TextView mTvLabelVersion;
    @BindView(R.id.tv_local_ip)
    TextView mTvLocalIp;
    @BindView(R.id.tv_print_platform)
    TextView mTvPrintWidgetType;
    @BindView(R.id.tv_widget_status)
    TextView mTvStatus;
    @BindView(R.id.tv_test_sth)
    TextView mTvTest;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_widget_version)
    TextView mTvVersion;

    /**
     * Opens the test screen for one print widget type; initViews reads it back under the same key.
     */
    public static void start(Context context, PrintWidgetType printWidgetType) {
        Intent intent = new Intent(context, PrintWidgetTestActivity.class);
        intent.putExtra("printWidgetType", printWidgetType);
        context.startActivity(intent);
    }

    /**
     * Runs the test on the IME done action or when Enter is released. The method returns true in
     * every case, so the event is always consumed. For example, an Enter key-down with another
     * actionId starts no test but is still consumed.
     */
    private boolean handleEditorAction(TextView text, int actionId, KeyEvent event) {
        // IME "done" action, or the Enter key being released
        if (EditorInfo.IME_ACTION_DONE == actionId || event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            startTest();
            hideSoftInputFrom(mEtRemoteIp);
        }
        return true;
    }

    /**
     * Clears the previous result before a new test. The version text is emptied and the status row
     * stays hidden until showStatus makes it visible again.
     */
    private void resetStatus() {
        showVersion(null);
        mLayoutStatus.setVisibility(View.GONE);
    }

    private void showLocalIp(String text) {
        mTvLocalIp.setText(text);
    }

    private void selectPrintWidgetType(String text) {
        mTvPrintWidgetType.setText(text);
        // Maps the displayed label back to a platform code. The text should be one of the labels
        // produced by loadWlnPlatforms.
        printPlatform = PrintWidgetType.getPrintPlatformByValue(this, text);
    }

    /**
     * Fills the picker with the display names of types whose supportWlnTest is set, in enum order,
     * and preselects the first. At least one such type must exist or get(0) throws, and typeDialog
     * must already exist.
     */
    private void loadWlnPlatforms() {
        List<String> platforms = new ArrayList<>();
        for (PrintWidgetType type : PrintWidgetType.values()) {
            if (type.supportWlnTest) {
                platforms.add(type.getValue(this));
            }
        }
        typeDialog.setItems(platforms, 0);
        selectPrintWidgetType(platforms.get(0));
    }

    private void showVersion(String text) {
        mTvVersion.setText(text);
    }

    /**
     * Shows the status row and chooses its text and icon from enabled. The widget type's name
     * fills the placeholder in the status string.
     */
    private void showStatus(boolean enabled) {
        mLayoutStatus.setVisibility(View.VISIBLE);
        int res = enabled ? R.string.lab_widget_status_avaliable : R.string.lab_widget_status_unavaliable;
        mTvStatus.setText(getString(res, (printWidgetType == null ? PrintWidgetType.CAINIAO : printWidgetType).getValue(this)));
        mIvStatus.setImageResource(enabled ? R.drawable.icon_check_good : R.drawable.icon_avaliable_not);
    }

    /**
     * An empty IP fails here without reaching StringUtils.isInvalidIp. Any other IP is judged by
     * that method alone.
     */
    private boolean isValidRemoteIp(String remoteIp) {
        return StringUtils.isNotEmpty(remoteIp) && !StringUtils.isInvalidIp(remoteIp);
    }

    /**
     * The version row is visible only for types with showVersion set. The status text starts as
     * unavailable and changes only after a test succeeds.
     */
    private void showWidgetTypeLabels() {
        mLayoutVersion.setVisibility(printWidgetType != null && printWidgetType.showVersion ? View.VISIBLE : View.GONE);
        mTvLabelVersion.setText(getString(R.string.lab_widget_version, (printWidgetType == null ? PrintWidgetType.CAINIAO : printWidgetType).getValue(this)));
        mTvStatus.setText(getString(R.string.lab_widget_status_unavaliable, (printWidgetType == null ? PrintWidgetType.CAINIAO : printWidgetType).getValue(this)));
        mTvTest.setText(getString(R.string.lab_test_sth, (printWidgetType == null ? PrintWidgetType.CAINIAO : printWidgetType).getValue(this)));
    }

    /**
     * Handles a failed test by ending loading, clearing the version and marking the widget
     * unavailable. When StringUtils.isNotEmpty rejects the message, a default text is built with
     * the type name filling both placeholders.
     */
    private void onPrintFailed(String errorMsg) {
        dismissLoading();
        showVersion(null);
        showStatus(false);
        if (!StringUtils.isNotEmpty(errorMsg)) {
            errorMsg = getString(R.string.tip_failed_to_test_widget, (printWidgetType == null ? PrintWidgetType.CAINIAO : printWidgetType).getValue(this),
                    (printWidgetType == null ? PrintWidgetType.CAINIAO : printWidgetType).getValue(this));
        }
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Handles a successful test by showing the version and marking the widget available. The
     * toast, formatted with the type name and the version, appears only for types with showVersion
     * set.
     */
    private void onVersionSucceed(String version) {
        dismissLoading();
        showVersion(version);
        showStatus(true);
        if (printWidgetType != null && printWidgetType.showVersion) {
            FeedbackUtils.showToastMessage(this, getString(R.string.tip_test_widget_finished, printWidgetType.getValue(this), version), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The local address is read synchronously, so the loading state and the disabled refresh icon
     * bracket only that single call.
     */
    private void refreshIp() {
        showLoading();
        showLocalIp(null);
        mIvRefresh.setEnabled(false);
        showLocalIp(AppInfo.getLocalIpAddress());
        mIvRefresh.setEnabled(true);
        dismissLoading();
    }

    /**
     * Does nothing unless both the IP and the port are non-empty. The request is built for
     * printPlatform, serialized by the handler, and passed to PrintService in a SendPrintEvent
     * together with the type and IP. The loading shown here is dismissed by onVersionSucceed or
     * onPrintFailed.
     */
    private void sendTestPrint(String serverIp, String port) {
        if (!StringUtils.isEmpty(serverIp)) {
            if (!StringUtils.isEmpty(port)) {
                showLoading();
                BasePrintRequest request = wsPrintHandler.buildTestRequest(printPlatform);
                String content = wsPrintHandler.serializeRequest(request);
                PrintService.registerPrintStatusListener(this, new SendPrintEvent(printWidgetType, serverIp, request, content));
            }
        }
    }

    /**
     * Builds the same intent as start. The extra key must match the one initViews reads.
     */
    public static void launch(Context context, PrintWidgetType printWidgetType) {
        Intent intent = new Intent(context, PrintWidgetTestActivity.class);
        intent.putExtra("printWidgetType", printWidgetType);
        context.startActivity(intent);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A visibility of 0 is View.VISIBLE. The hardware key triggers back only when the back
        // button could actually be tapped.
        if (mLayoutLeft.getVisibility() == 0 && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks a second test while one is pending. onLoadingDismissed re-enables the button.
        mTvTest.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mTvTest.setEnabled(true);
    }

    @OnClick
    public void back() {
        finish();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_print_widget_test;
    }

    @Override
    protected void onViewReady() {
        // Relies on printWidgetType set in initViews. For WLN it also relies on typeDialog from
        // initListeners.
        showWidgetTypeLabels();
        refreshIp();
        if (printWidgetType == PrintWidgetType.WLN) {
            loadWlnPlatforms();
        }
    }

    @Override
    protected void initViews() {
        // The type and handler set here are read by the labels, the title and sendTestPrint.
        Intent intent = getIntent();
        if (intent != null) {
            printWidgetType = (PrintWidgetType) intent.getSerializableExtra("printWidgetType");
            wsPrintHandler = WsPrintHandlerFactory.create(printWidgetType);
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_navigation_back);
        mIvLeft.setVisibility(View.VISIBLE);
        // The title falls back to the CAINIAO name when no type was passed in.
        mTvTitle.setText(getString(R.string.lab_title_widget_test, printWidgetType == null ? PrintWidgetType.CAINIAO.getValue(this) : printWidgetType.getValue(this)));
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Only WLN gets the platform row and the dialog, and the dialog's selection feeds
        // selectPrintWidgetType.
        if (printWidgetType == PrintWidgetType.WLN) {
            mLayoutPrintWidgetType.setVisibility(View.VISIBLE);
            typeDialog = new ChooseConditionDialog(this);
            typeDialog.setTitle(R.string.tip_select_print_platform_please);
            typeDialog.setListener(text -> selectPrintWidgetType(text));
        } else {
            mLayoutPrintWidgetType.setVisibility(View.GONE);
        }

        mEtRemoteIp.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The test button is enabled only while the trimmed text is a valid IP. For
                // example, "  " trims to an empty string, so the button is disabled.
                String ip = editable.toString().trim();
                mTvTest.setEnabled(isValidRemoteIp(ip));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        mEtRemoteIp.setOnEditorActionListener((view, actionId, event) -> handleEditorAction(view, actionId, event));
        mEtRemoteIp.setExecutableArea(2);
        mEtRemoteIp.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
                // The clear icon appears only when the trimmed text is non-empty and the field has
                // focus. Resource 0 removes the drawable.
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, StringUtils.isNotEmpty(editText.getText().toString().trim()) && editText.hasFocus() ? R.drawable.delete_bg : 0, 0);
            }

            @Override
            public void onExecute(EditText editText) {
                // Emptying the field also fires afterTextChanged, which disables the test button.
                editText.setText("");
            }
        });
    }


    @Override
    public void finish() {
        // The service is stopped here and also in onDestroy.
        super.finish();
        PrintService.stop(this);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @OnClick
    public void onClick() {
        // typeDialog exists only when the type is WLN.
        typeDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the print service for the life of this activity.
        PrintService.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrintService.stop(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPrintWidgetVersionSucceedEvent(GetPrintWidgetVersionSucceedEvent event) {
        // Acts only when the topmost activity is of this class, so results that arrive while
        // another screen is in front are ignored. ThreadMode.MAIN delivers the event on the main
        // thread, so the views can be updated directly.
        if (AppManager.getInstance().getTopActivity().getClass().equals(PrintWidgetTestActivity.class)) {
            onVersionSucceed(event.getText());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintFailedEvent(PrintFailedEvent event) {
        if (AppManager.getInstance().getTopActivity().getClass().equals(PrintWidgetTestActivity.class)) {
            onPrintFailed(event.getMessage());
        }
    }


    @OnClick
    public void refreshLocalIp() {
        refreshIp();
    }

    @OnClick
    public void startTest() {
        hideSoftInput();
        // Null text is treated as empty. An empty IP shows a prompt, a valid IP resets the status
        // and sends with the handler's default port, and anything else shows the invalid-IP
        // prompt.
        String remoteIp = mEtRemoteIp.getText() == null ? "" : mEtRemoteIp.getText().toString().trim();
        if (StringUtils.isEmpty(remoteIp)) {
            FeedbackUtils.showToastRes(this, R.string.tip_input_remote_ip_please, Toast.LENGTH_SHORT);
        } else if (isValidRemoteIp(remoteIp)) {
            resetStatus();
            sendTestPrint(remoteIp, wsPrintHandler.getDefaultPort());
        } else {
            FeedbackUtils.showToastRes(this, R.string.tip_input_valid_remote_ip, Toast.LENGTH_SHORT);
        }
    }
}
