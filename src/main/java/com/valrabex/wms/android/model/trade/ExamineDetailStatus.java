/*
 * States of a spot-check task, each with an int key running from NONE (0) to FINISHED (3).
 */
package com.valrabex.wms.android.model.trade;

/**
 *
 * 抽检作业状态
 *
 */
public enum ExamineDetailStatus {
    NONE(0), TODO(1), UNFINISHED(2), FINISHED(3);

    /**
     * key is the int value of the state, and it differs from ordinal only if the constants are
     * reordered.
     */
    public final int key;

    ExamineDetailStatus(int key) {
        this.key = key;
    }
}
