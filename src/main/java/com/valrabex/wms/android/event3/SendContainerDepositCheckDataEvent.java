/*
 * Holds a ContainerConsign list in a BaseHolder subclass; the constructor keeps the
 * BeanCopyUtils.deepCopy result of the given list, not the list itself, and the getter returns
 * that stored value without copying again.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.equipment.ContainerConsign;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendContainerDepositCheckDataEvent extends BaseHolder {

    private final List<ContainerConsign> containerConsigns;

    public SendContainerDepositCheckDataEvent(List<ContainerConsign> containerConsigns) {
        this.containerConsigns = BeanCopyUtils.deepCopy(containerConsigns);
    }

    public List<ContainerConsign> getContainerConsigns() {
        return containerConsigns;
    }
}
