/*
 * Wraps one AppUpdate in a final field that only the constructor sets, so the reference never
 * changes afterwards.
 */
package com.valrabex.wms.android.device;

import com.valrabex.wms.android.model.sys.AppUpdate;

public class AppUpdateHolder {

    private final AppUpdate appUpdate;

    public AppUpdateHolder(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    public AppUpdate getAppUpdate() {
        return this.appUpdate;
    }

}
