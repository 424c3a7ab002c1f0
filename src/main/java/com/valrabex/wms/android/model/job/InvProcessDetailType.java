/*
 * Two detail types, product keyed 1 and material keyed 2, the values InvProcessDetail.type holds.
 */
package com.valrabex.wms.android.model.job;

public enum InvProcessDetailType {

    /**
     * 成品
     */
    PRODUCT(1),

    /**
     * 配材
     */
    MATERIAL(2);

    /**
     * Not final, so an assignment changes the key for every user of that constant.
     */
    public int key;

    InvProcessDetailType(int key) {
        this.key = key;
    }

}
