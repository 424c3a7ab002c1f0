package com.valrabex.wms.android.module.print.ws;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.trade.PrintTaskError;

import java.util.List;

/**
 * Implemented by the page that drives printing; the handler and controller report every state
 * change through it.
 */
interface PrintCallback {
    public abstract void onAllPrinted();

    /***
     * @param request
     * @param single
     */
    public abstract void onPrintReady(BaseResponse request, boolean single);

    /***
     * @param desc
     */
    public abstract void showError(String desc);

    /***
     * @param desc
     * @param tag
     */
    public abstract void onPrintError(String desc, String tag);

    public abstract void onPrintFinished();

    /***
     * @param desc
     * @param soundType FeedbackUtils sound type played with the toast
     */
    public abstract void showToast(String desc, int soundType);

    /***
     * @return
     */
    public abstract String getWorkbenchCode();

    /**
     * @param request
     */
    public void onTaskLoaded(BaseResponse request);

    /**
     * @param errors
     * @return 是否继续执行，否则中断不继续打印
     */
    public boolean handleTaskErrors(List<PrintTaskError> errors);

}
