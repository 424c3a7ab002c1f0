/*
 * Carries the exception outcome of a fast inventory process: a list of ExceptionJob entries, a
 * message, a retry flag and a warning text. All four are independent fields set through setters;
 * retryable is primitive and reads false unless set.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class InvFastProcessException extends BaseModel {

    private static final long serialVersionUID = 5502101872452842517L;

    /**
     * 异常任务列表
     */
    private List<ExceptionJob> exceptionList;

    /**
     * 异常信息
     */
    private String msg;

    /**
     * 是否可以重试（InvFastProcess）
     */
    private boolean retryable;

    /**
     * 提示信息
     */
    private String warning;

    public List<ExceptionJob> getExceptionList() {
        return exceptionList;
    }

    public String getMsg() {
        return msg;
    }

    public String getWarning() {
        return warning;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setExceptionList(List<ExceptionJob> exceptionList) {
        this.exceptionList = exceptionList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }
}
