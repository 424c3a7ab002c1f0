/*
 * Wraps a list of store process pick distributions in a plain holder that keeps the caller's list
 * reference, so the holder and the caller share one list.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.StoreProcessPickDistribution;

import java.util.List;

public class StoreProcessPickDistributionListHolder {

    private final List<StoreProcessPickDistribution> distributions;

    public StoreProcessPickDistributionListHolder(List<StoreProcessPickDistribution> distributions) {
        this.distributions = distributions;
    }

    public List<StoreProcessPickDistribution> getDistributions() {
        return distributions;
    }
}
