/*
 * Describes one entry of a module menu: a code, a name, a group code, an icon, enabled and
 * selected flags, a count and a list of shortcut key codes. Identity rests on the code. equals
 * compares codes ignoring case, and a sentinel module whose code is ADD_MODULE stands for an add
 * entry, which getAddModule builds and isAddModule recognises.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class Module extends BaseModel {

    /** 模块编码 */
    private String code;
    /** 个数 */
    private int count;
    /** 组编码 */
    private String groupCode;
    /** 图标 */
    private String icon;
    /** 是否启用 */
    private boolean isEnabled;
    /** 是否选中 */
    private boolean isSelected = false;
    /** 名称 */
    private String name;
    /** 快捷键码列表 */
    private List<Integer> shortcutKeycodeList;

    /**
     * Sentinel code; any module carrying exactly this code is reported as the add entry by
     * isAddModule.
     */
    private static final String ADD_MODULE_CODE = "ADD_MODULE";

    private static final long serialVersionUID = -3547553520493742648L;

    public Module() {
        super();
    }

    /**
     * Only the code is set. Name, icon, group code and the shortcut list stay null, count is 0 and
     * both flags are false.
     */
    public static Module getAddModule() {
        Module module = new Module();
        module.setCode(ADD_MODULE_CODE);
        return module;
    }

    /**
     * Two modules are equal when their codes match ignoring case, e.g. "Pick" and "PICK". If this
     * module's code is null the call throws NullPointerException, and a non-Module argument falls
     * back to BaseModel equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Module) {
            return this.code.equalsIgnoreCase(((Module) obj).code);
        } else {
            return super.equals(obj);
        }
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getIcon() {
        return icon;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getShortcutKeycodeList() {
        return shortcutKeycodeList;
    }

    /**
     * Uses case-sensitive equals, unlike equals(Object). So a module coded "add_module" is not
     * treated as the add entry here, even though it equals the sentinel through equals.
     */
    public boolean isAddModule() {
        return ADD_MODULE_CODE.equals(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortcutKeycodeList(List<Integer> shortcutKeycodeList) {
        this.shortcutKeycodeList = shortcutKeycodeList;
    }

    /**
     * Leaves count at 0, isSelected false and shortcutKeycodeList null.
     */
    public Module(String code, String name, String groupCode, String icon,
                  boolean isEnabled) {
        this.code = code;
        this.name = name;
        this.groupCode = groupCode;
        this.icon = icon;
        this.isEnabled = isEnabled;
    }

}
