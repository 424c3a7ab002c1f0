/*
 * Submit-job response that adds one Job to the inherited exception job list.
 */
package com.valrabex.wms.android.model.job;

public class SubmitSearchStoReplenishResponse extends SubmitJobResponse {

    private static final long serialVersionUID = 6833912039654553498L;

    /**
     * Jackson reads and writes this field under the key storageJob.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("storageJob")
    private Job storageJob;

    public Job getJob() {
        return storageJob;
    }

    public void setJob(Job job) {
        storageJob = job;
    }
}
