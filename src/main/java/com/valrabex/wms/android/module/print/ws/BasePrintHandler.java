/*
 * Drives a sequential print run over a list of items: buildPrintItems loads the items through the
 * subclass's loadItems and builds one print key per item with the WsPrintHandler, and printCurrent
 * then walks the items by index, calling the subclass's printItem for each. The run moves on only
 * when a printer notification matches the key at the active index. In FAST mode that notification
 * reaches onRecordPrinted, and in PRECISE mode it reaches onPrintResult. handleResponse sets the
 * mode. Results, errors and completion go to the PrintCallback. currentIndex marks the last
 * confirmed item and activeIndex the one in flight, and resetState returns both to -1.
 */
package com.valrabex.wms.android.module.print.ws;

import android.content.Context;
import android.widget.Toast;

import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.print.RenderStartTimerEvent;
import com.valrabex.wms.android.event.print.RenderStopTimerEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.print.ws.GetPrintTaskResponse;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;
import com.valrabex.wms.android.model.print.ws.PrintMode;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;
import com.valrabex.wms.android.model.print.ws.WsPrintType;
import com.valrabex.wms.android.module.print.ws.handler.WsPrintHandler;
import com.valrabex.wms.android.module.print.ws.handler.WsPrintHandlerFactory;
import com.valrabex.wms.android.service.PrintService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract class BasePrintHandler {

    /**
     * 系统模块
     */
    protected final PrintModule module;
    /**
     * 上下文
     */
    protected Context context;
    /**
     * Grouping parameters given at construction, which setGroupParams can replace.
     */
    protected GroupPrintParams groupParams;
    /**
     * 当前打印单据类型
     */
    protected int printType = WsPrintType.ULTIMATE.key;
    /**
     * 上次完成打印的单据类型
     */
    protected int savedPrintType = WsPrintType.ULTIMATE.key;
    /**
     * Set by handleResponse and cleared by resetTask; while null, neither onRecordPrinted nor
     * onPrintResult moves the run on, and no timer events are posted.
     */
    protected PrintMode mode;
    /**
     * 当前打印的序号
     */
    protected int currentIndex = -1;
    /**
     * 正在响应打印的序号
     */
    protected int activeIndex = -1;
    /**
     * 待打印数据集合
     */
    protected List<?> items;
    /**
     * 正在响应打印的请求号
     */
    protected String requestId;
    /**
     * Login user id, embedded in each print key.
     */
    protected String userId;
    /**
     * 序号对应的请求号
     */
    protected Map<Integer, String> indexMessages;
    /**
     * 当前请求返回的结果描述
     */
    protected String message;
    /**
     * Builds the per-item print keys; release sets it to null.
     */
    protected WsPrintHandler handler;
    /**
     * Print keys parallel to items: printData.get(i) is the key for item i, and notifications are
     * matched against printData.get(activeIndex).
     */
    protected List<String> printData;
    /**
     * When true, keys are built the same way as with alternateFormat; continuePrint clears it once
     * everything is printed.
     */
    protected boolean singlePrint = false;
    protected PrintCallback callback;
    /**
     * 为真时生成带唯一编号的打印键
     */
    protected boolean alternateFormat = false;

    /***
     * @param module
     * @param groupParams
     * @param callback
     * @param context
     */
    public BasePrintHandler(PrintModule module, GroupPrintParams groupParams, PrintCallback callback,
        Context context) {
        this.module = module;
        this.groupParams = groupParams;
        this.callback = callback;
        this.context = context;
        // The handler must exist before buildPrintItems builds keys. userId is read from the
        // session account only once, here.
        initPrinter();
        userId = SessionStore.getInstance().getLoginUserId();
    }

    private void sendPrintStart() {
        // Timer events are posted only in PRECISE mode; in FAST mode progress comes from
        // onRecordPrinted and nothing is posted here.
        if (!PrintMode.PRECISE.equals(mode)) {
            return;
        }
        PrintService.registerPrintTaskListener(context, new RenderStartTimerEvent());
    }

    private void sendPrintEnd() {
        // Called from onPrintResult once a result matches the active key; it posts the stop event
        // through the same failure-listener registration that onPrintFailed uses.
        if (!PrintMode.PRECISE.equals(mode)) {
            return;
        }
        PrintService.registerPrintFailureListener(context, new RenderStopTimerEvent());
    }

    private void initPrinter() {
        // The widget type is fixed, whatever the module or group parameters are.
        handler = WsPrintHandlerFactory.create(PrintWidgetType.WLN);
    }

    /***
     * 组装所有打印内容
     */
    protected void buildPrintItems() {
        // 待打印数据集合
        if (items == null) {
            items = new ArrayList<Object>();
        } else {
            items.clear();
        }
        // The list created or cleared above is replaced by what loadItems returns, so loadItems
        // must return a non-null list, because items.size() is read just below.
        items = loadItems();
        // A non-empty printData is cleared in place rather than replaced, so a list obtained
        // earlier from getPrintData is emptied and refilled.
        if (printData == null || printData.size() == 0) {
            printData = new ArrayList<String>();
        } else {
            printData.clear();
        }
        String workbenchCode = callback.getWorkbenchCode();
        // Sequence numbers in keys are 1-based: item 0 gets "1" and item 2 gets "3". Named keys
        // add a fresh IdGenerator id, while plain keys pass a fixed 1 as the last argument.
        for (int i = 0; i < items.size(); i++) {
            String itemKey = null;
            if (singlePrint || alternateFormat) {
                itemKey = getHandler().buildNamedKey(workbenchCode, userId, String.valueOf(i + 1), printType,
                    IdGenerator.nextId());
            } else {
                itemKey = getHandler().buildKey(workbenchCode, userId, String.valueOf(i + 1), printType, 1);
            }
            printData.add(itemKey);
        }
    }

    /***
     * @return
     */
    protected WsPrintHandler getHandler() {
        return handler;
    }

    /***
     * 读取待打印内容，以集合形式存在
     *
     * @return
     */
    public abstract List<?> loadItems();

    protected abstract void prepareTask();

    /***
     * @return
     */
    public List<String> getPrintData() {
        return printData;
    }

    /***
     * 当前打印的序号定位
     */
    protected void printCurrent() {
        // An empty or missing item list shows a long toast and returns without calling
        // finishPrint.
        if (items == null || items.size() == 0) {
            callback.showToast(context.getString(2131757091), Toast.LENGTH_LONG);
            return;
        }
        // With 3 items and currentIndex -1, activeIndex becomes 0 and item 0 prints. Each matched
        // notification raises currentIndex, and when it reaches 2 the next branch finishes the
        // run. buildPrintItems keeps items and printData the same size, so both comparisons use
        // the same bound.
        if (currentIndex < items.size() - 1) { // 序号处于未打印完成过程中
            activeIndex = currentIndex + 1;
            printItem(activeIndex);
        } else if (currentIndex == printData.size() - 1) { // 正好是最后一个序号
            finishPrint();
        }
    }

    /**
     * @param request
     * @param printType 打印模式键值
     * @param message
     */
    protected void handleResponse(BaseResponse request, int printType, String message) {
        // The printType parameter is a PrintMode key and shadows the field of the same name, which
        // holds the bill type.
        PrintMode mode = PrintMode.getByKey(printType);
        this.mode = mode;
        // An unknown mode key falls back to FAST.
        if (this.mode == null) {
            this.mode = PrintMode.FAST;
        }
        this.message = message;
        // Mode and message are already stored when an empty message aborts with an error, so
        // onPrintReady is not called.
        if (StringUtils.isEmpty(message)) {
            callback.showError(context.getString(2131757121));
            return;
        }
        callback.onPrintReady(request, singlePrint);
    }

    /***
     * 弹出提示
     *
     * @param desc
     */
    protected void showMessage(String desc) {
        callback.showToast(desc, Toast.LENGTH_LONG);
    }

    /***
     * 打印指定序号的内容
     *
     * @param index
     */
    public abstract void printItem(int index);

    /***
     * 在打印机中当前序号打印内容已编辑完成
     *
     * @param serialKey
     */
    public void onRecordPrinted(String serialKey) {
        // The serial key must equal the active key, ignoring case. Unrelated notifications are
        // ignored, and so is any notification that arrives before printCurrent has set
        // activeIndex.
        if (!PrintMode.FAST.equals(mode)) {
            return;
        }
        String key = null;
        if (printData != null && printData.size() > 0 && activeIndex != -1) {
            key = printData.get(activeIndex);
        }
        if (StringUtils.isEmpty(key) || !key.equalsIgnoreCase(serialKey)) {
            return;
        }
        currentIndex += 1;
        printCurrent();
    }

    /***
     * @param errorCode 错误码
     * @param tag
     * @param desc 错误信息
     * @see com.valrabex.wms.android.module.print.ws.PrintTaskController#onPrintFailed(String, String, String)
     */
    public void onPrintFailed(String errorCode, String tag, String desc) {
        // 还原数据
        setAlternateFormat(false);
        // resetState runs afterwards, so a later startPrint rebuilds the keys; mode stays set.
        if (PrintMode.PRECISE.equals(mode)) {
            PrintService.registerPrintFailureListener(context, new RenderStopTimerEvent());
        }
        resetState();
        callback.onPrintError(desc, errorCode);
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
        // Only PRECISE mode handles results here; FAST mode advances through onRecordPrinted.
        if (!PrintMode.PRECISE.equals(mode)) {
            return;
        }
        String key = null;
        if (printData != null && printData.size() > 0 && activeIndex != -1) {
            key = printData.get(activeIndex);
        }
        if (StringUtils.isEmpty(key) || !key.equalsIgnoreCase(code)) { // 确认信息唯一性
            return;
        }
        // The timer stops as soon as the result matches the active key, before the details are
        // checked, so it also stops when the result is a failure.
        sendPrintEnd();
        if (WsPrintType.DISPATCH.key == printType || WsPrintType.ALLOT.key == printType
            || WsPrintType.CARGO_LABEL.key == printType) { // 这些类型直接跳过验证
            // For these bill types, msgList and requestId are never read.
            currentIndex += 1;
            printCurrent();
        } else { // 其他类型验证打印结果
            // A null or empty detail list is reported as a failure, with tag as the second
            // argument.
            if (StringUtils.isEmpty(code) || msgList == null || msgList.size() == 0) {
                reportFailure(desc, tag);
            } else {
                // Scans for the first failed detail. Its message replaces desc only when desc is
                // empty, and the scan stops there.
                boolean hasSucc = true;
                Iterator<? extends NotifyPrintResultDetail> iterator = msgList.iterator();
                while (iterator.hasNext()) {
                    NotifyPrintResultDetail m = iterator.next();
                    if (m.isSuccess()) {
                        continue;
                    }
                    hasSucc = false;
                    if (StringUtils.isEmpty(desc)) {
                        desc = m.getMsg();
                    }
                    break;
                }
                // indexOf compares with equals, so it is case-sensitive, whereas the match above
                // ignores case. The run advances only when indexMessages holds, at that position,
                // a request id equal to requestId ignoring case. Otherwise nothing advances and no
                // error is reported.
                int msgId = printData.indexOf(code);
                if (!hasSucc) { // 有打印失败则报错
                    callback.onPrintError(desc, tag);
                } else { // 全部成功则继续打印
                    String serialKey = null;
                    if (indexMessages != null && msgId != -1) {
                        serialKey = indexMessages.get(msgId);
                    }
                    if (StringUtils.isNotEmpty(serialKey) && serialKey.equalsIgnoreCase(requestId)) {
                        currentIndex += 1;
                        printCurrent();
                    }
                }
            }
        }
    }

    /***
     * @param msg
     * @param requestId
     * @see #onPrintResult(String, String, String, List, String)
     */
    private void reportFailure(String msg, String requestId) {
        // The second argument goes to the callback's tag parameter; onPrintResult passes its tag
        // here.
        callback.onPrintError(msg, requestId);
    }

    /***
     * @return 是否已打印完所有小票
     */
    public abstract boolean isAllPrinted();

    /***
     * 打印完成
     */
    public void finishPrint() {
        // Records the bill type of the run that just completed.
        savedPrintType = printType;
        callback.onPrintFinished();
    }

    /***
     * 开始或重新开始打印任务，初始状态
     *
     */
    public void startPrint() {
        // State is reset first so indices from an earlier run do not carry over. If everything is
        // already printed, showError(null) is called and no keys are built.
        resetState();
        if (isAllPrinted()) {
            callback.showError(null);
        } else {
            buildPrintItems();
            printCurrent();
        }
    }

    /***
     * 开始实际打印
     */
    public abstract void doPrint();

    /***
     * 开始打印任务
     */
    protected void startPrintTask() {
        doPrint();
        // The start event is posted after doPrint, and only if handleResponse has already set
        // PRECISE mode.
        sendPrintStart();
    }

    /***
     * 重置任务状态，可以开始新的打印任务
     */
    protected void resetTask() {
        // Unlike resetState, this also clears mode, so no notification advances anything until
        // handleResponse runs again.
        mode = null;
        resetState();
    }

    protected void resetState() {
        // Leaves mode, printType, singlePrint and alternateFormat unchanged.
        items = null;
        printData = null;
        indexMessages = null;
        activeIndex = currentIndex = -1;
    }

    /***
     * 主动释放资源，方便GC回收
     */
    public void release() {
        // buildPrintItems dereferences handler and the toast path dereferences context, so neither
        // can run after release.
        context = null;
        handler = null;
        items = null;
        printData = null;
        indexMessages = null;
    }

    /***
     * @param single
     */
    public void setSinglePrint(boolean single) {
        this.singlePrint = single;
    }

    /***
     * @param groupParams
     */
    public void setGroupParams(GroupPrintParams groupParams) {
        this.groupParams = groupParams;
    }

    /***
     * @param request
     */
    protected void setRequestId(GetPrintTaskResponse request) {
        // A null response clears requestId.
        requestId = request == null ? null : request.getRequestId();
    }

    public void setAlternateFormat(boolean alternateFormat) {
        this.alternateFormat = alternateFormat;
    }

    protected void continuePrint() {
        // Unlike startPrint, this does not reset state: keys are rebuilt while currentIndex and
        // activeIndex carry over, so printing resumes after the last confirmed item.
        if (isAllPrinted()) {
            singlePrint = false;
            callback.onAllPrinted();
        } else {
            buildPrintItems();
            printCurrent();
        }
    }
}
