/*
 * Carries one Module in a final field, set by the constructor and returned unchanged.
 */
package com.valrabex.wms.android.module;

import com.valrabex.wms.android.model.sys.Module;

public class DeleteFavModuleEvent {

    private final Module module;

    public DeleteFavModuleEvent(Module module) {
        this.module = module;
    }

    public Module getModule() {
        return this.module;
    }

}
