/*
 * Event extending BaseHolder that carries one PrePackTask. The constructor keeps the result of
 * BeanCopyUtils.deepCopy on the task, and the getter returns that stored value.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.PrePackTask;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SendPrePackageTaskDataEvent extends BaseHolder {

    private final PrePackTask prePackTask;

    public SendPrePackageTaskDataEvent(PrePackTask prePackTask) {
        this.prePackTask = BeanCopyUtils.deepCopy(prePackTask);
    }

    public PrePackTask getPrePackTask() {
        return prePackTask;
    }
}
