package com.valrabex.wms.android.module;

import com.valrabex.wms.android.model.sys.Module;

import java.util.List;

/**
 * Keeps the caller's list reference as given; null is stored unchanged.
 */
public class ModuleList {

    private final List<Module> modules;

    public ModuleList(List<Module> modules) {
        this.modules = modules;
    }

    public List<Module> getModules() {
        return this.modules;
    }

}
