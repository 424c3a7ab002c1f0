/*
 * Extends BaseHolder and carries a list of modules plus one ModuleFastJumpData. The constructor
 * passes each through BeanCopyUtils.deepCopy before storing it in a final field.
 */
package com.valrabex.wms.android.module;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendModuleFastJumpDataEvent extends BaseHolder {

    private final List<Module> modules;

    private final ModuleFastJumpData fastJumpData;

    public SendModuleFastJumpDataEvent(List<Module> modules, ModuleFastJumpData fastJumpData) {
        // Both arguments go through deepCopy separately, and the getters return these stored
        // results rather than the arguments.
        this.modules = BeanCopyUtils.deepCopy(modules);
        this.fastJumpData = BeanCopyUtils.deepCopy(fastJumpData);
    }

    public ModuleFastJumpData getFastJumpData() {
        return this.fastJumpData;
    }

    public List<Module> getModules() {
        return this.modules;
    }

}
