/*
 * Event extending BaseHolder that carries a list of LocatorBoxException. The constructor passes
 * the list through BeanCopyUtils.deepCopy and stores the result in a final field, and the getter
 * returns it unchanged.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.LocatorBoxException;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPackBoxExceptionDataEvent extends BaseHolder {
    private final List<LocatorBoxException> exceptions;

    public SendPackBoxExceptionDataEvent(List<LocatorBoxException> exceptions) {
        this.exceptions = BeanCopyUtils.deepCopy(exceptions);
    }

    public List<LocatorBoxException> getExceptions() {
        return exceptions;
    }

}
