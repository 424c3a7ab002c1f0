/*
 * Carries a list of SerialNumber objects, storing the value BeanCopyUtils.deepCopy returns rather
 * than the argument. The field is not final, but nothing here reassigns it.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendHandleExceptionSnDataEvent extends BaseHolder {

    private List<SerialNumber> serialNumbers;

    public SendHandleExceptionSnDataEvent(List<SerialNumber> serialNumbers) {
        this.serialNumbers = BeanCopyUtils.deepCopy(serialNumbers);
    }

    public List<SerialNumber> getSerialNumbers() {
        return serialNumbers;
    }
}
