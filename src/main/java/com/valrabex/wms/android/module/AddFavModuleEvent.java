/*
 * Carries a list of modules by reference. The getter returns the same list passed to the
 * constructor, so changes to it are shared.
 */
package com.valrabex.wms.android.module;

import com.valrabex.wms.android.model.sys.Module;

import java.util.List;

public class AddFavModuleEvent {

    private final List<Module> modules;

    public AddFavModuleEvent(List<Module> modules) {
        this.modules = modules;
    }

    public List<Module> getModules() {
        return this.modules;
    }

}
