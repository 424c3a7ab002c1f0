/*
 * Describes an extended inventory property definition: its ID, name, type code and a map from
 * integer keys to lists of InvPropExtPropDefValue entries. It only stores what it receives and
 * adds no lookup logic.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * @desc 定义信息
 *
 */
public class InvPropExtPropDef extends BaseModel {

    private static final long serialVersionUID = -2987831290038277507L;
    private String defId; // 定义ID
    private String defName; // 定义名称
    private int defType; // 类型
    /**
     * The map is returned as stored, so callers reading it must handle null and keys with no list.
     */
    private Map<Integer, List<InvPropExtPropDefValue>> valueMap;

    public String getDefId() {
        return defId;
    }

    public String getDefName() {
        return defName;
    }

    public int getDefType() {
        return defType;
    }

    public Map<Integer, List<InvPropExtPropDefValue>> getValueMap() {
        return valueMap;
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

    public void setValueMap(Map<Integer, List<InvPropExtPropDefValue>> valueMap) {
        this.valueMap = valueMap;
    }
}
