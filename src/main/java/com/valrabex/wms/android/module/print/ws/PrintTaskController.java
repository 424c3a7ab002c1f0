/*
 * Fetches a print task from the server and hands the print run to a handler built from the
 * response. requestTasks chooses one of three repository requests by module. Each request checks
 * the workbench code in groupParams, and the trade and examine requests also need a wave id or
 * trade ids. On success, handleTaskResponse creates a combined or express handler, notifies the
 * callback and stores the request id unless the task errors stop it. The remaining public methods
 * forward printer events and control calls to that handler and do nothing while none exists.
 */
package com.valrabex.wms.android.module.print.ws;

import android.content.Context;

import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.print.ws.GetPrintTaskResponse;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;
import com.valrabex.wms.android.model.print.ws.PrintGroupMode;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.trade.GetExaminePrintTaskResponse;
import com.valrabex.wms.android.model.trade.GetPickPrintTaskResponse;
import com.valrabex.wms.android.model.trade.GetTradePrintTaskResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/***
 * 打印任务管理：请求打印任务并转发打印状态
 *
 */
class PrintTaskController {

    /**
     * Passed to each handler created here, so page callbacks come from both the controller and its
     * handler.
     */
    private final PrintCallback callback;
    /**
     * 系统模块
     */
    private final PrintModule module;
    /**
     * 是否单张单打印
     */
    private boolean singlePrint;
    /**
     * Replaced on each successful task response and set to null by release; while it is null, the
     * forwarding methods do nothing and isAllPrinted returns true.
     */
    private BasePrintHandler handler;
    private Context context;
    /**
     * Must be set through setGroupParams or setWaveParams before requestTasks, because the request
     * methods read it without a null check.
     */
    private GroupPrintParams groupParams;

    /***
     * @param module
     * @param callback
     * @param context
     */
    public PrintTaskController(PrintModule module, PrintCallback callback, Context context) {
        this.module = module;
        this.callback = callback;
        this.context = context;
    }

    /***
     * 通知页面打印任务请求失败
     *
     * @param message
     */
    private void reportError(String message) {
        callback.showError(message);
    }

    /***
     * @param response
     * @see #requestTradeTasks()
     */
    private void handleTaskResponse(GetPrintTaskResponse response) {
        // A null response reports an error without a message and leaves any earlier handler in
        // place.
        if (response == null) {
            reportError(null);
            return;
        }
        // The handler is replaced before task errors are checked. When handleTaskErrors stops the
        // flow, later calls still reach this new handler, which then has no request id.
        createHandler(response.getIsCombinedPrint());
        if (handler == null) {
            return;
        }
        callback.onTaskLoaded(response);
        // The request id is stored only when the callback allows printing to continue.
        if (!callback.handleTaskErrors(response.getPrintTaskErrorList())) {
            return;
        }
        handler.setRequestId(response);
    }

    private void requestExamineTasks() {
        String code = groupParams.getWorkbenchCode();
        String waveId = groupParams.getWaveId();
        List<String> glNos = groupParams.getTradeIdList();
        // Requires a workbench code plus either a wave id or a non-empty trade id list. An empty
        // wave id with trade ids ["A"] passes, while an empty wave id with an empty list reports
        // an error without a message.
        if (StringUtils.isEmpty(code) || (StringUtils.isEmpty(waveId) && (glNos == null || glNos.size() == 0))) {
            reportError(null);
            return;
        }
        TradeRepositoryImpl.getInstance().loadExaminePrintTask(code, waveId, glNos, new ResponseCallback<GetExaminePrintTaskResponse>(context) {
            @Override
            public void onError(int statusCode, String desc) {
                reportError(desc);
            }

            @Override
            public void onSuccess(GetExaminePrintTaskResponse response) {
                handleTaskResponse(response);
            }
        });
    }

    /***
     * @param isCombined
     * @see #requestTradeTasks()
     * @see #requestExamineTasks()
     */
    private void createHandler(boolean isCombined) {
        // A combined response gives BY_BILL and a CombinedPrintTaskHandler; otherwise it gives
        // BY_BILL_TYPE and an ExpressPrintTaskHandler.
        PrintGroupMode mode = isCombined ? PrintGroupMode.BY_BILL : PrintGroupMode.BY_BILL_TYPE;
        if (PrintGroupMode.BY_BILL.equals(mode)) {
            handler = new CombinedPrintTaskHandler(module, groupParams, callback, context);
        } else {
            handler = new ExpressPrintTaskHandler(module, groupParams, callback, context);
        }
        // singlePrint is copied at creation, so a later setSinglePrint call reaches only the next
        // handler.
        handler.setSinglePrint(singlePrint);
        handler.setGroupParams(groupParams);
    }

    private void requestPickTasks() {
        String code = groupParams.getWorkbenchCode();
        // A null fast-print flag counts as false.
        boolean isFastPrint = Boolean.TRUE.equals(groupParams.getIsFastPrintOrder());
        // Pick tasks need only the workbench code, with no wave or trade ids.
        if (StringUtils.isEmpty(code)) {
            reportError(null);
            return;
        }
        TradeRepositoryImpl.getInstance().loadPickPrintTask(code, isFastPrint, new ResponseCallback<GetPickPrintTaskResponse>(context) {
            @Override
            public void onError(int statusCode, String desc) {
                reportError(desc);
            }

            @Override
            public void onSuccess(GetPickPrintTaskResponse response) {
                handleTaskResponse(response);
            }
        });
    }

    private void requestTradeTasks() {
        String code = groupParams.getWorkbenchCode();
        String waveId = groupParams.getWaveId();
        List<String> glNos = groupParams.getTradeIdList();
        // Same check as for examine tasks.
        if (StringUtils.isEmpty(code) || (StringUtils.isEmpty(waveId) && (glNos == null || glNos.size() == 0))) {
            reportError(null);
            return;
        }
        TradeRepositoryImpl.getInstance().loadTradePrintTask(code, waveId, glNos, new ResponseCallback<GetTradePrintTaskResponse>(context) {
            @Override
            public void onError(int statusCode, String desc) {
                reportError(desc);
            }

            @Override
            public void onSuccess(GetTradePrintTaskResponse response) {
                handleTaskResponse(response);
            }
        });
    }

    public void resetPrint() {
        if (handler == null) {
            return;
        }
        // Unlike resetTask, this keeps the handler's mode.
        handler.resetState();
    }

    /***
     * 主动释放资源，方便GC回收
     */
    public void release() {
        if (handler == null) {
            return;
        }
        // Module, callback and groupParams remain; when no handler exists, the context is kept as
        // well.
        handler.release();
        handler = null;
        context = null;
    }

    /***
     * 继续打印剩余内容
     */
    public void continuePrint() {
        if (handler == null) {
            return;
        }
        handler.continuePrint();
    }

    /***
     * @return the singlePrint
     */
    public boolean isSinglePrint() {
        return singlePrint;
    }

    /***
     * @return
     */
    public List<String> getPrintData() {
        return handler == null ? null : handler.getPrintData();
    }

    /***
     * 根据系统模块请求打印任务
     */
    public void requestTasks() {
        // Modules fall into three request kinds; any other module, null included, reports an error
        // without a message.
        if (PrintModule.PRINT_ORDER.equals(module) || PrintModule.FAST_PRINT.equals(module)) {
            requestPickTasks();
            return;
        }
        if (PrintModule.SEED_EXAMINE.equals(module) || PrintModule.SEED_ONLY.equals(module)
            || PrintModule.FAST_SEED.equals(module) || PrintModule.FREE_EXAMINE.equals(module)
            || PrintModule.BATCH_SEED_EXAMINE.equals(module)) {
            requestExamineTasks();
            return;
        }
        if (PrintModule.PICK_AND_SEED_OLD.equals(module) || PrintModule.PICK_AND_SEED_NEW.equals(module)
            || PrintModule.PICK_BEFORE_SEED.equals(module)
            || PrintModule.TRADE_PACK.equals(module) || PrintModule.MATCH_TRADE_BY_SKU.equals(module)
            || PrintModule.UNPACK_AND_PATCH.equals(module)) {
            requestTradeTasks();
            return;
        }
        reportError(null);
    }

    /***
     * @return 是否已打印完所有小票
     */
    public boolean isAllPrinted() {
        // Returns true while no handler exists, so nothing counts as left to print before a task
        // has loaded.
        return handler == null || handler.isAllPrinted();
    }

    /***
     * 在打印机中当前序号打印内容已编辑完成
     *
     * @param serialKey
     */
    public void onRecordPrinted(String serialKey) {
        if (handler == null) {
            return;
        }
        handler.onRecordPrinted(serialKey);
    }

    /***
     * @param errorCode 错误码
     * @param tag
     * @param desc 错误信息
     */
    public void onPrintFailed(String errorCode, String tag, String desc) {
        if (handler == null) {
            return;
        }
        handler.onPrintFailed(errorCode, tag, desc);
    }

    /***
     * 处理打印结果通知
     *
     * @param desc
     * @param code
     * @param requestId
     * @param msgList
     * @param tag
     */
    public void onPrintResult(String desc, String code, String requestId, List<? extends NotifyPrintResultDetail> msgList,
        String tag) {
        if (handler == null) {
            return;
        }
        handler.onPrintResult(desc, code, requestId, msgList, tag);
    }

    public void prepareTask() {
        if (handler == null) {
            return;
        }
        handler.prepareTask();
    }

    /***
     * 主动重置任务状态为初始状态
     */
    public void resetTask() {
        if (handler == null) {
            return;
        }
        handler.resetTask();
    }

    /***
     * 仅局部打印，标记打印状态
     *
     * @param single
     */
    public void setSinglePrint(boolean single) {
        this.singlePrint = single;
    }

    /***
     * 记录外部传入的打印参数
     *
     * @param groupParams
     */
    public void setGroupParams(GroupPrintParams groupParams) {
        this.groupParams = groupParams;
    }

    /***
     * @param isAlternate
     */
    public void setAlternateFormat(boolean isAlternate) {
        // The flag is not stored here, so a handler created by a later task response starts with
        // alternateFormat false.
        if (handler == null) {
            return;
        }
        handler.setAlternateFormat(isAlternate);
    }

    public void startPrint() {
        if (handler == null) {
            return;
        }
        handler.startPrint();
    }

    /**
     * 设置波次号或交易单号
     * @param waveId
     * @param tradeIdList
     */
    public void setWaveParams(String waveId, List<String> tradeIdList) {
        // On an existing params object, only the wave id and trade id list change.
        if (groupParams == null) {
            groupParams = new GroupPrintParams();
        }
        groupParams.setWaveId(waveId);
        groupParams.setTradeIdList(tradeIdList);
    }
}
