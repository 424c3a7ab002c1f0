/*
 * Carries a name and a list of Delivery objects. The list field stores the value
 * BeanCopyUtils.deepCopy returns, not the caller's argument. Both fields are final and set only in
 * the constructor.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendDeliverySelectorDataEvent extends BaseHolder {

    private final String name;

    private final List<Delivery> deliveries;

    public SendDeliverySelectorDataEvent(String name, List<Delivery> deliveries) {
        this.name = name;
        this.deliveries = BeanCopyUtils.deepCopy(deliveries);
    }

    public List<Delivery> getDeliveries() {
        return deliveries;
    }

    public String getName() {
        return name;
    }
}
