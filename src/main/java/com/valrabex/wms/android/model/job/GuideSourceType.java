/*
 * Two guide source kinds: locator keyed 1, container keyed 2.
 */
package com.valrabex.wms.android.model.job;

public enum GuideSourceType {

    LOCATOR(1),
    CONTAINER(2);

    public final int key;

    GuideSourceType(int key) {
        this.key = key;
    }
}
