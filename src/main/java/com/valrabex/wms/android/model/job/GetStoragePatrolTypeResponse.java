/*
 * Response wrapping the PatrolTransaction list exposed as patrolTypes; the getter and setter pass
 * the list reference straight through.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetStoragePatrolTypeResponse extends BaseResponse {

    private static final long serialVersionUID = 6419305099980584933L;

    private List<PatrolTransaction> patrolTypes;

    public List<PatrolTransaction> getPatrolTypes() {
        return patrolTypes;
    }

    public void setPatrolTypes(List<PatrolTransaction> patrolTypes) {
        this.patrolTypes = patrolTypes;
    }
}
