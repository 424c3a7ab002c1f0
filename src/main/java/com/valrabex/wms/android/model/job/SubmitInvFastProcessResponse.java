/*
 * Response that adds one InvFastProcessException field to the base response; its getter returns
 * null when the field was never set.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * @see com.valrabex.wms.android.model.job.InvFastProcessException
 */

public class SubmitInvFastProcessResponse extends BaseResponse {
    private static final long serialVersionUID = -8713265530039804532L;

    private InvFastProcessException exception;

    public InvFastProcessException getException() {
        return exception;
    }

    public void setException(InvFastProcessException exception) {
        this.exception = exception;
    }
}
