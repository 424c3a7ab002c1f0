/*
 * Prints server-issued tasks of four kinds (express, dispatch, allot and cargo label), one kind at
 * a time. setRequestId stores all four lists from the response. loadItems takes the first
 * non-empty list in that fixed order and sets printType to match. prepareTask empties only the
 * list that matches printType, so the next loadItems moves on to the following kind. printItem
 * parses each task's printer configuration and refuses to start without it. doPrint builds one
 * print request from the task's printer map, that configuration and the print data. After
 * finishPrint, the print status of the trades named in the group parameters is reported, by wave
 * or by trade ids depending on the module.
 */
package com.valrabex.wms.android.module.print.ws;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.event.print.SendPrintEvent;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;
import com.valrabex.wms.android.model.print.ws.GetPrintTaskResponse;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.print.ws.PrintTask;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;
import com.valrabex.wms.android.model.print.ws.WsPrintType;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.PrintService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ExpressPrintTaskHandler extends BasePrintHandler {

    /**
     * One list per print type, taken from the last response. Each is null before a response and
     * after resetTask.
     */
    private List<PrintTask> expressTasks;
    private List<PrintTask> dispatchTasks;
    private List<PrintTask> allotTasks;
    private List<PrintTask> cargoLabelTasks;

    /**
     * Chosen by printItem and read later by doPrint.
     */
    private PrintTask currentTask;
    /**
     * Printer settings parsed from the current task. Replaced on each printItem and cleared by
     * resetState, not by resetTask.
     */
    private Map printerConfig;

    public ExpressPrintTaskHandler(PrintModule module, GroupPrintParams groupParams, PrintCallback callback, Context context) {
        super(module, groupParams, callback, context);
        printType = WsPrintType.EXPRESS.key;
    }

    @Override
    protected void resetState() {
        super.resetState();
        printerConfig = null;
    }

    @Override
    public List<PrintTask> loadItems() {
        List<PrintTask> tasks = new ArrayList<>();

        // The order of these checks sets the priority. For example, with no express tasks and two
        // dispatch tasks, the items become those two and printType becomes DISPATCH. When all four
        // lists are empty, an empty list is returned and printType keeps its previous value.
        if (expressTasks != null && expressTasks.size() > 0) {
            tasks.addAll(expressTasks);
            printType = WsPrintType.EXPRESS.key;
        } else if (dispatchTasks != null && dispatchTasks.size() > 0) {
            tasks.addAll(dispatchTasks);
            printType = WsPrintType.DISPATCH.key;
        } else if (allotTasks != null && allotTasks.size() > 0) {
            tasks.addAll(allotTasks);
            printType = WsPrintType.ALLOT.key;
        } else if (cargoLabelTasks != null && cargoLabelTasks.size() > 0) {
            tasks.addAll(cargoLabelTasks);
            printType = WsPrintType.CARGO_LABEL.key;
        }

        return tasks;
    }

    @Override
    public boolean isAllPrinted() {
        // True only when all four lists are null or empty, so one remaining cargo-label task still
        // counts as unprinted.
        return (expressTasks == null || expressTasks.size() == 0)
                && (dispatchTasks == null || dispatchTasks.size() == 0)
                && (allotTasks == null || allotTasks.size() == 0)
                && (cargoLabelTasks == null || cargoLabelTasks.size() == 0);
    }

    @Override
    public void printItem(int activeIndex) {
        // A null or empty item list shows the empty-task message and nothing starts.
        PrintTask task = items != null && items.size() > 0 ? (PrintTask) items.get(activeIndex) : null;
        if (task == null) {
            showMessage(context.getString(R.string.message_print_task_empty));
            return;
        }

        currentTask = task;

        if (indexMessages == null) {
            indexMessages = new HashMap<>();
        }
        indexMessages.put(this.activeIndex, getHandler().getDefaultPlatType());

        // printer parameters are delivered by the server with each task
        printerConfig = JsonUtils.parseJson(task.getPrinterConfig(), Map.class);
        // The platform is registered with the parsed config before the check, so a null or empty
        // config is still handed to putPrintPlat.
        getHandler().putPrintPlat(task.getPrintPlat(), printerConfig);
        // A missing or empty printer config is reported as a permission failure and the task is
        // not started.
        if (printerConfig == null || printerConfig.size() == 0) {
            showMessage(context.getString(R.string.message_print_permission_denied));
            return;
        }

        startPrintTask();
    }

    @Override
    public void finishPrint() {
        // The status update is sent only after the base class has finished the print.
        super.finishPrint();

        printByMode();
    }

    @Override
    protected void prepareTask() {
        // Only the list that matches the current printType is emptied. For example, after a
        // DISPATCH round the allot and cargo-label lists are untouched.
        if (WsPrintType.EXPRESS.key == printType) {
            if (expressTasks != null) {
                expressTasks.clear();
            }
        } else if (WsPrintType.DISPATCH.key == printType) {
            if (dispatchTasks != null) {
                dispatchTasks.clear();
            }
        } else if (WsPrintType.ALLOT.key == printType) {
            if (allotTasks != null) {
                allotTasks.clear();
            }
        } else if (WsPrintType.CARGO_LABEL.key == printType) {
            if (cargoLabelTasks != null) {
                cargoLabelTasks.clear();
            }
        }
    }

    @Override
    protected void resetTask() {
        // Unlike prepareTask, this drops all four lists and the current task at once.
        super.resetTask();
        expressTasks = null;
        dispatchTasks = null;
        allotTasks = null;
        cargoLabelTasks = null;
        currentTask = null;
    }

    @Override
    public void doPrint() {
        // Here printTask is parsed as a single JSON object into a Map, and the request is built
        // from that map.
        Map printers = JsonUtils.parseJson(currentTask.getPrintTask(), Map.class);
        if (printers == null) {
            showMessage(context.getString(R.string.message_print_task_empty));
            return;
        }

        String printData = this.printData.get(activeIndex);

        // The task's platform is added to the printer map before the request is built from it.
        getHandler().putPrintPlat(currentTask.getPrintPlat(), printers);

        // Combines the print data, the printer map and the config kept from printItem. A null
        // request shows the empty-task message and nothing is sent.
        DoPrintRequest request = getHandler().buildPrintRequest(printData, printers, printerConfig);
        if (request == null) {
            showMessage(context.getString(R.string.message_print_task_empty));
            return;
        }

        String sign = getHandler().serializeRequest(request);
        PrintService.registerPrintStatusListener(context, new SendPrintEvent(PrintWidgetType.WLN, message, request, sign));
    }

    @Override
    protected void setRequestId(GetPrintTaskResponse response) {
        super.setRequestId(response);

        // A list missing from the response stays null, which loadItems and isAllPrinted treat as
        // empty.
        expressTasks = response.getTaskList();
        dispatchTasks = response.getSendTaskList();
        allotTasks = response.getAllotTaskList();
        cargoLabelTasks = response.getCargoLabelTaskList();

        handleResponse(response, response.getPrintMode(), response.getPrinterIp());
    }

    /**
     * Chooses the status update by module. Nine print, seed and examine modules report by wave,
     * three packing modules report by trade ids, and any other module reports nothing.
     */
    private void printByMode() {
        if (PrintModule.PRINT_ORDER.equals(module) ||
                PrintModule.FAST_PRINT.equals(module) ||
                PrintModule.SEED_EXAMINE.equals(module) ||
                PrintModule.SEED_ONLY.equals(module) ||
                PrintModule.FREE_EXAMINE.equals(module) ||
                PrintModule.BATCH_SEED_EXAMINE.equals(module) ||
                PrintModule.PICK_AND_SEED_OLD.equals(module) ||
                PrintModule.PICK_AND_SEED_NEW.equals(module) ||
                PrintModule.PICK_BEFORE_SEED.equals(module)) {
            printWave();
        } else if (PrintModule.TRADE_PACK.equals(module) ||
                PrintModule.MATCH_TRADE_BY_SKU.equals(module) ||
                PrintModule.UNPACK_AND_PATCH.equals(module)) {
            printTradeIds();
        }
    }

    private void printTradeIds() {
        // Trade ids come from the group parameters, not from the printed tasks. Without any, the
        // update is skipped.
        final List<String> tradeIds = groupParams.getTradeIdList();
        if (tradeIds == null || tradeIds.size() == 0) {
            return;
        }

        // Sends the request id and savedPrintType. Both callbacks are empty, so the result is
        // ignored.
        TradeRepositoryImpl.getInstance().updatePrintStatus(requestId, tradeIds, savedPrintType, new ResponseCallback<BaseResponse>(context) {

            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    private void printWave() {
        final String waveId = groupParams.getWaveId();
        final List<String> tradeIds = groupParams.getTradeIdList();

        // Needs a non-empty wave id and at least one trade id, otherwise nothing is sent. Params
        // built without a wave id never reach the wave update.
        if (StringUtils.isEmpty(waveId) || tradeIds == null || tradeIds.size() == 0) {
            return;
        }

        TradeRepositoryImpl.getInstance().updatePrintStatusNew(requestId, waveId, tradeIds, savedPrintType, new ResponseCallback<BaseResponse>(context) {

            @Override
            public void onSuccess(BaseResponse response) {
                //nothing to do here
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }
}
