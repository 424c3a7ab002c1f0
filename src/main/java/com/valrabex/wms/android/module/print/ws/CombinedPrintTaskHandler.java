/*
 * Prints the combined tasks from a print-task response. setRequestId stores the response's
 * combined list, loadItems copies it into the items to print, and printItem picks one by index,
 * records the default platform under the active index and starts it. doPrint parses that task's
 * printer list from JSON, builds a batch request from the print data at the active index, and
 * registers it with PrintService as a send event. The business codes of a printed task are
 * reported to the trade repository either when the next item starts or when finishPrint runs. The
 * outcome of that report is ignored.
 */
package com.valrabex.wms.android.module.print.ws;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.event.print.SendPrintEvent;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.print.ws.CombinedPrintTask;
import com.valrabex.wms.android.model.print.ws.DoBatchPrintRequest;
import com.valrabex.wms.android.model.print.ws.GetPrintTaskResponse;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;
import com.valrabex.wms.android.model.print.ws.WsPrintType;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.PrintService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * printType stays at the ULTIMATE key. Once prepareTask has cleared the combined list,
 * isAllPrinted reports true.
 */
class CombinedPrintTaskHandler extends BasePrintHandler {

    public CombinedPrintTaskHandler(PrintModule module, GroupPrintParams groupParams, PrintCallback callback, Context context) {
        super(module, groupParams, callback, context);
        printType = WsPrintType.ULTIMATE.key;
    }

    /**
     * Tasks from the last response. Null before any response and after resetTask.
     */
    private List<CombinedPrintTask> combinedTasks;
    private CombinedPrintTask currentTask;

    /**
     * Codes to report. Set just before each sendBizCodes call, which reads only this field.
     */
    private List<String> bizCodes;

    private void sendBizCodes() {
        // A null or empty code list skips the remote call entirely.
        if (bizCodes != null && bizCodes.size() != 0) {
            // Both callbacks are empty, so a failed status update is neither retried nor shown.
            TradeRepositoryImpl.getInstance().updatePrintStatusNewByLogisticsNos(requestId, bizCodes, new ResponseCallback<BaseResponse>(context) {

                @Override
                public void onSuccess(BaseResponse response) {
                }

                @Override
                public void onError(int code, String error) {
                }
            });
        }
    }

    @Override
    public List<CombinedPrintTask> loadItems() {
        // A new list is returned on each call. Clearing combinedTasks later does not empty it, and
        // it is empty when no combined tasks were received.
        List<CombinedPrintTask> tasks = new ArrayList<>();

        if (combinedTasks != null && combinedTasks.size() > 0) {
            tasks.addAll(combinedTasks);
            printType = WsPrintType.ULTIMATE.key;
        }

        return tasks;
    }

    @Override
    public boolean isAllPrinted() {
        // A null list (before a response or after resetTask) and an empty list both count as
        // finished.
        return combinedTasks == null || combinedTasks.size() == 0;
    }

    @Override
    public void printItem(int activeIndex) {
        // Before item n starts, item n-1 is treated as printed and its codes are reported. For
        // example, activeIndex 2 with three items reports item 1. Index 0 reports nothing, and the
        // report is skipped when the index is not below the item count.
        if (activeIndex > 0) {
            CombinedPrintTask lastTask =
                    items != null && items.size() > 0 && activeIndex < items.size() ? (CombinedPrintTask) items.get(activeIndex - 1) : null;

            if (lastTask != null) {
                bizCodes = lastTask.getPrintBizCodeList();
                sendBizCodes();
            }
        }

        // A null or empty item list shows the empty-task message instead of printing.
        CombinedPrintTask task = items != null && items.size() > 0 ? (CombinedPrintTask) items.get(activeIndex) : null;
        if (task == null) {
            showMessage(context.getString(R.string.message_print_task_empty));
            return;
        }

        currentTask = task;

        if (indexMessages == null) {
            indexMessages = new HashMap<>();
        }
        indexMessages.put(this.activeIndex, getHandler().getDefaultPlatType());
        startPrintTask();
    }

    @Override
    public void finishPrint() {
        // The codes are captured before super.finishPrint and sent after it. With no current task
        // the field becomes null and nothing is sent.
        bizCodes = currentTask != null ? currentTask.getPrintBizCodeList() : null;

        super.finishPrint();

        sendBizCodes();
    }

    @Override
    protected void prepareTask() {
        if (combinedTasks != null) {
            // The list is cleared rather than set to null, and either state makes isAllPrinted
            // true.
            combinedTasks.clear();
        }
    }

    @Override
    protected void resetTask() {
        super.resetTask();
        // Drops the tasks and the current task, so loadItems returns an empty list until a new
        // response arrives.
        combinedTasks = null;
        currentTask = null;
    }

    @Override
    public void doPrint() {
        // The task's printTask string is parsed as a JSON array of printers into a raw List.
        List printers = JsonUtils.parseJson(currentTask.getPrintTask(), List.class);
        if (printers == null) {
            showMessage(context.getString(R.string.message_print_task_empty));
        }

        String printData = this.printData.get(activeIndex);
        DoBatchPrintRequest request = getHandler().buildBatchRequest(printData, printers);
        if (request == null) {
            showMessage(context.getString(R.string.message_print_task_empty));
            return;
        }

        // The serialized request goes into the send event as the sign, next to the request itself.
        String sign = getHandler().serializeRequest(request);
        PrintService.registerPrintStatusListener(context, new SendPrintEvent(PrintWidgetType.WLN, message, request, sign));
    }

    @Override
    protected void setRequestId(GetPrintTaskResponse response) {
        super.setRequestId(response);

        // If the response has no combined list, the handler reports everything as printed.
        combinedTasks = response.getCombinedTaskList();

        handleResponse(response, response.getPrintMode(), response.getPrinterIp());
    }
}
