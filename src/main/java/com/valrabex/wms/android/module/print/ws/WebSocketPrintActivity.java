/*
 * Base screen for modules that print through PrintService. On create it starts the service and
 * builds a PrintTaskController; finish and onDestroy both stop the service and release the
 * controller. startPrint hands the subclass's group parameters to the controller and requests
 * tasks. When tasks are ready the next one is printed, and after each finished print the
 * controller is prepared, reset and told to continue until everything is printed. Print-service
 * events arrive on the main thread through the event bus, and three of them are forwarded only
 * while the top activity has this class. Errors become toasts plus analytics logs, and trades
 * already printing raise a dialog that can open the exception-trade screen.
 */
package com.valrabex.wms.android.module.print.ws;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service.PrintService;
import com.valrabex.wms.android.event.print.PrintFailedEvent;
import com.valrabex.wms.android.event.print.PrintCancelEvent;
import com.valrabex.wms.android.event.print.PrintConfirmEvent;
import com.valrabex.wms.android.event.print.AddTaskSucceedEvent;
import com.valrabex.wms.android.event.print.RenderSucceedEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.UmengLogMap;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;
import com.valrabex.wms.android.model.trade.PrintTaskError;
import com.valrabex.wms.android.model.trade.PrintTradeErrorType;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.trade.ExceptionPrintTradeActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.util.AnalyticsLogManager;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WebSocketPrintActivity extends BaseActivity implements PrintCallback {

    /**
     * Called once from onCreate, so the module is fixed for the activity's lifetime.
     */
    protected abstract PrintModule createPrintModule();

    /**
     * Read on each startPrint. A null result leaves the controller's current group parameters in
     * place.
     */
    protected abstract GroupPrintParams createGroupParams();

    private PrintTaskController printHelper;

    protected void startPrint() {
        // Group parameters are handed to the controller before the task request is sent.
        startGroupPrint(createGroupParams());
        restartPrinting();
    }

    /**
     * Switches to single-print mode. It fetches fresh tasks when none are left, otherwise it
     * prints the next pending one.
     */
    protected void resumePrint() {
        this.showLoading();
        printHelper.setSinglePrint(true);
        if (printHelper.isAllPrinted()) {
            restartPrinting();
        } else {
            printNextTask();
        }
    }

    /**
     * The controller is reset, and subclasses are notified through onPrintReset, before the new
     * request goes out.
     */
    private void restartPrinting() {
        showLoading();
        resetPrintState();
        printHelper.requestTasks();
    }

    protected void setAlternateFormat(boolean alternateFormat) {
        printHelper.setAlternateFormat(alternateFormat);
    }

    protected void printNextTask() {
        showLoading();

        logPrintModule();

        printHelper.startPrint();
    }

    protected void setWaveParams(String waveId, List<String> tradeIds) {
        printHelper.setWaveParams(waveId, tradeIds);
    }

    protected boolean isAlertDialogShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    protected void hideAlertDialog() {
        if (alertDialog == null) {
            return;
        }

        alertDialog.hide();
    }

    protected void resetPrintState() {
        printHelper.resetTask();
        onPrintReset();
    }

    /**
     * Hook for subclasses, empty here. It runs after every controller reset.
     */
    protected void onPrintReset() {
    }

    private CustomAlertDialog alertDialog;

    protected boolean isSinglePrint() {
        return printHelper.isSinglePrint();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is started before the controller exists.
        PrintService.start(this);
        initPrintHelper();
    }

    private PrintModule printModule;

    private void initPrintHelper() {
        printModule = createPrintModule();
        // The activity serves as both the context and the print callback for the controller.
        printHelper = new PrintTaskController(printModule, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrintService.stop(this);
        releasePrintHelper();
    }

    private void startGroupPrint(GroupPrintParams groupParams) {
        if (groupParams == null) {
            return;
        }

        printHelper.setGroupParams(groupParams);
    }

    private void releasePrintHelper() {
        // Guards against a controller that was never created.
        if (printHelper == null) {
            return;
        }

        printHelper.release();
    }

    @Override
    protected void initListeners() {
        // Built once here. Yes opens the trades in error and No only closes the dialog.
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.text_exception_title);
        alertDialog.setMessageRes(R.string.text_exception_print_confirm_message);
        alertDialog.setNegativeButton(R.string.action_no, this::onDialogCancel);
        alertDialog.setPositiveButton(R.string.action_yes, this::onDialogViewTrades);
    }

    @Override
    public void showToast(final String message, final int soundType) {
        // Hides the loading indicator and plays the given sound before showing the short toast.
        dismissLoading();
        FeedbackUtils.notifyResult(this, soundType);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void finish() {
        super.finish();
        PrintService.stop(this);
        releasePrintHelper();
    }

    /**
     * A PrintCancelEvent restarts the whole request cycle in single-print mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintCancelEvent(PrintCancelEvent event) {
        cancelAndRestart();
    }

    /**
     * A PrintConfirmEvent only dismisses the loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintConfirmEvent(PrintConfirmEvent event) {
        onPrintConfirmed();
    }

    protected void cancelAndRestart() {
        // Single-print mode is forced before the full restart.
        printHelper.setSinglePrint(true);
        restartPrinting();
    }

    protected void onPrintConfirmed() {
        dismissLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddTaskSucceedEvent(AddTaskSucceedEvent event) {
        // only the activity on top handles print events
        if (!AppManager.getInstance().getTopActivity().getClass().equals(this.getClass())) {
            return;
        }

        printHelper.onRecordPrinted(event.getText());
    }

    /********************** PRINT CALLBACK ***************************/

    private List<Trade> tradesInError;

    @Override
    public void onPrintFinished() {
        // These three controller calls run in this order after every finished print.
        printHelper.prepareTask();
        printHelper.resetPrint();
        printHelper.continuePrint();
    }

    @Override
    public void onAllPrinted() {
        // The alternate format that print errors switch on is turned off again once everything is
        // printed.
        printHelper.setAlternateFormat(false);
        dismissLoading();
        FeedbackUtils.showToastMessage(this, resolveFinishedMessage(getString(R.string.text_print_finished)), Toast.LENGTH_SHORT);
    }

    /**
     * Print keys are appended only when the passed message is empty, as "<finished text>a,b" for
     * print keys a and b.
     */
    protected String resolveFinishedMessage(String message) {
        return StringUtils.isNotEmpty(message) ? message : getString(R.string.text_print_finished) + joinPrintKeys();
    }

    private String joinPrintKeys() {
        return StringUtils.joinList(",", printHelper.getPrintData());
    }

    @Override
    public boolean handleTaskErrors(List<PrintTaskError> errors) {
        // No errors means printing may go on, so the result is true.
        if (errors == null || errors.size() == 0) {
            return true;
        }

        tradesInError = null;
        // Only the first error with the PRINTING code counts. Its trades replace any list kept
        // from an earlier call.
        for (PrintTaskError error : errors) {
            if (PrintTradeErrorType.PRINTING.key == (error.getErrorCode())) {
                tradesInError = error.getTrades();
                break;
            }
        }

        // Returns false after showing the dialog. It returns true when no PRINTING error exists or
        // that error carries no trades.
        if (tradesInError != null && tradesInError.size() > 0) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            alertDialog.show();

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void showError(String message) {
        // A null or empty message falls back to the generic print-error text, with the error
        // sound.
        showToast(StringUtils.isNotEmpty(message) ? message : getString(R.string.message_print_error), FeedbackUtils.SOUND_ERROR);
    }

    @Override
    public void onPrintError(String message, String errorCode) {
        dismissLoading();

        String sysMsg;
        // A repeated task id is shown with the fixed rendered message and does not pause printing.
        // Every other error turns on the alternate format.
        if (StringUtils.isNotEmpty(errorCode) && errorCode.equals(String.valueOf(PrintFailedEvent.ErrorCode.REPETITIVE_TASK_ID.code))) {
            // The toast shows this fixed text, and the alternate format is left unchanged.
            sysMsg = getString(R.string.message_free_print_rendered);
            message = sysMsg;
        } else {
            if (StringUtils.isNotEmpty(message)) {
                sysMsg = message;
            } else {
                // sysMsg only feeds the analytics log, and "unknown" marks an empty message there.
                sysMsg = "unknown";
            }

            // For socket errors the server text is dropped from the toast, which falls back to the
            // print-failed text plus print keys. The log still keeps the server text.
            if (String.valueOf(PrintFailedEvent.ErrorCode.SOCKET_ERROR.code).equals(errorCode)) {
                message = null;
            }

            // An empty message, including a socket error, becomes the print-failed text for this
            // widget followed by the joined print keys. For example, keys a and b give that text
            // followed by "a,b".
            message = resolveErrorMessage(message);
            setAlternateFormat(true);
        }

        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        logPrintFailure(sysMsg);
    }

    private String resolveErrorMessage(String message) {
        return StringUtils.isNotEmpty(message) ? message : getString(R.string.message_print_failed, PrintWidgetType.WLN.getValue(this)) + joinPrintKeys();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintFailedEvent(PrintFailedEvent event) {
        // The same top-activity check as for added tasks.
        if (!AppManager.getInstance().getTopActivity().getClass().equals(this.getClass())) {
            return;
        }

        String errorCode = event.getErrorCode();
        String message = event.getMessage();
        String cmd = event.getCmd();

        printHelper.onPrintFailed(errorCode, cmd, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenderSucceedEvent(RenderSucceedEvent event) {
        if (!AppManager.getInstance().getTopActivity().getClass().equals(this.getClass())) {
            return;
        }

        String message = event.getMessage();
        String taskId = event.getTaskId();
        String printStatus = event.getPrintStatus();
        List<? extends NotifyPrintResultDetail> details = event.getDetails();
        String code = event.getCode();

        // Every result field is passed unchanged to the controller.
        printHelper.onPrintResult(message, taskId, printStatus, details, code);
    }

    @Override
    public void onPrintReady(BaseResponse response, boolean singlePrint) {
        // Subclasses can override canHandleResponse to ignore a ready response. The base version
        // always accepts.
        if (!canHandleResponse()) {
            return;
        }

        // A ready response with nothing left to print is shown as the generic print error.
        if (printHelper.isAllPrinted()) {
            showError(null);
        } else {
            printNextTask();
        }
    }

    public boolean canHandleResponse() {
        return true;
    }

    @Override
    public void onTaskLoaded(BaseResponse response) {

    }

    /******************* LISTENER CALLBACK ***************************/

    private void onDialogViewTrades(View v) {
        alertDialog.dismiss();
        // Opens the exception screen with the trades saved by handleTaskErrors.
        ExceptionPrintTradeActivity.launch(this, tradesInError);
    }

    private void onDialogCancel(View view) {
        alertDialog.dismiss();
    }

    /******************* LOG *******************/
    private void logPrintModule() {
        UmengLogMap umengLogMap = new UmengLogMap("print_module");
        // The module name is logged as null if the module was never created.
        umengLogMap.addEvent("print_module_name", printModule != null ? printModule.name : null);
        AnalyticsLogManager.getInstance().logEvent(umengLogMap);
    }

    private void logPrintFailure(String errorMessage) {
        UmengLogMap umengLogMap = new UmengLogMap("print_failed");
        // The log gets the system message (server text, rendered text or "unknown"), not the toast
        // text.
        umengLogMap.addEvent("print_error", errorMessage);
        umengLogMap.addEvent("print_module_name", printModule != null ? printModule.name : null);
        AnalyticsLogManager.getInstance().logEvent(umengLogMap);
    }
}
