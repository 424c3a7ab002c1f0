/*
 * Three submit states, each carrying an explicit integer key of 0, 1 or 2.
 */
package com.valrabex.wms.android.model.trade;

public enum SubmitStatus {

    NONE(0),

    PROCESSING(1),

    FINISHED(2);

    public final int key;

    SubmitStatus(int key) {
        this.key = key;
    }

}
