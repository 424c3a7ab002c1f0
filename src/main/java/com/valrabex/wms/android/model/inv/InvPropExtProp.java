/*
 * Holds one extended inventory property on a stock record: the definition it follows, by ID, name
 * and type code, and the values set for it as a list of InvPropExtPropValue.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

/**
 * @desc 库存扩展属性
 *
 */
public class InvPropExtProp extends BaseModel {

    private static final long serialVersionUID = -4352061812971559444L;
    private String defId; // 定义ID
    private String defName; // 定义名称
    /**
     * An unset instance keeps 0, which is none of the InvPropExtPropDefType keys 1, 2 and 3.
     */
    private int defType; // 类型，见 InvPropExtPropDefType
    private List<InvPropExtPropValue> valueList;

    public String getDefId() {
        return defId;
    }

    public String getDefName() {
        return defName;
    }

    public int getDefType() {
        return defType;
    }

    public List<InvPropExtPropValue> getValueList() {
        return valueList;
    }

    public void setDefId(String defId) {
        this.defId = defId;
    }

    public void setDefName(String defName) {
        this.defName = defName;
    }

    public void setDefType(int defType) {
        this.defType = defType;
    }

    public void setValueList(List<InvPropExtPropValue> valueList) {
        this.valueList = valueList;
    }
}
