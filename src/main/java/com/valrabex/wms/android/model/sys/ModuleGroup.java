/*
 * Groups modules under a code and a name, with an enabled flag and a list of Module entries. As
 * with Module, equality is a case-insensitive match on code, so List.contains and indexOf over
 * groups match by code alone.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class ModuleGroup extends BaseModel {

    /** 组编码 */
    private String code;
    /** 是否启用 */
    private boolean isEnabled;
    /** 模块列表 */
    private List<Module> moduleList;
    /** 模块组名 */
    private String name;
    private static final long serialVersionUID = 3623405756645216773L;

    public ModuleGroup() {
        super();
    }

    /**
     * Compares codes ignoring case and throws NullPointerException if this group's code is null.
     * For an argument of another type it defers to BaseModel equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ModuleGroup) {
            return this.code.equalsIgnoreCase(((ModuleGroup) obj).code);
        } else {
            return super.equals(obj);
        }
    }

    public String getCode() {
        return code;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    /**
     * Returns the stored list itself, so changes made through it change this group.
     */
    public List<Module> getModuleList() {
        return moduleList;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setModuleList(List<Module> moduleList) {
        this.moduleList = moduleList;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * moduleList stays null until setModuleList is called.
     */
    public ModuleGroup(String code, String name, boolean isEnabled) {
        this.code = code;
        this.name = name;
        this.isEnabled = isEnabled;
    }

}
