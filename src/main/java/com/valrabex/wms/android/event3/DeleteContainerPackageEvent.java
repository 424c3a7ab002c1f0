/*
 * Wraps one ContainerConsign. The field is not final, but it is private and only the constructor
 * assigns it.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.equipment.ContainerConsign;

public class DeleteContainerPackageEvent {

    private ContainerConsign containerConsign;

    public DeleteContainerPackageEvent(ContainerConsign containerConsign) {
        this.containerConsign = containerConsign;
    }

    public ContainerConsign getContainerConsign() {
        return containerConsign;
    }
}
