/*
 * Holds a key and a serial-number list, both fixed at construction and returned by getters without
 * further copying.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

/**
 * Pairs a string key with serial numbers. Both go through BeanCopyUtils.deepCopy at construction.
 */
public class InputBulkSnListEvent extends BaseHolder {

    private final String key;

    private final List<SerialNumber> serialNumbers;

    public InputBulkSnListEvent(String key, List<SerialNumber> serialNumbers) {
        // The String key goes through the same deepCopy call as the list, and whatever that call
        // returns is what getKey hands out.
        this.key = BeanCopyUtils.deepCopy(key);
        this.serialNumbers = BeanCopyUtils.deepCopy(serialNumbers);
    }

    public String getKey() {
        return key;
    }

    public List<SerialNumber> getSerialNumbers() {
        return serialNumbers;
    }

}
