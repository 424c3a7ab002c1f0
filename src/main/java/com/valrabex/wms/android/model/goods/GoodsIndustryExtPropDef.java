/*
 * Defines one extended goods property with an id, a display name and an int type. It extends
 * BaseResponse rather than BaseModel, so it also carries the response base fields.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GoodsIndustryExtPropDef extends BaseResponse {

    private static final long serialVersionUID = -306999238477446232L;

    private String defId;
    private String defName;
    /**
     * A primitive int, so an instance whose type was never set reports 0.
     */
    private int defType;

    public String getDefId() {
        return defId;
    }

    public String getDefName() {
        return defName;
    }

    public int getDefType() {
        return defType;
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
}
