/*
 * Event carrying two module lists, modules and otherModules, on top of BaseHolder; both are fixed
 * once the event is built.
 */
package com.valrabex.wms.android.module;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

/**
 * Each list goes through BeanCopyUtils.deepCopy at construction, and the getters hand back what
 * deepCopy returned.
 */
public class SendAddFavModuleDataEvent extends BaseHolder {

    private final List<Module> modules;
    private final List<Module> otherModules;

    public SendAddFavModuleDataEvent(List<Module> modules, List<Module> otherModules) {
        // The two lists pass through the same copy call in the order given, so if the first call
        // throws, construction stops before otherModules is assigned.
        this.modules = BeanCopyUtils.deepCopy(modules);
        this.otherModules = BeanCopyUtils.deepCopy(otherModules);
    }

    public List<Module> getOtherModules() {
        return this.otherModules;
    }

    public List<Module> getModules() {
        return this.modules;
    }

}
