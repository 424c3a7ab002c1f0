/*
 * Base of a CodeSetRule's field rules. Jackson reads analysisType to create the fixed-length or
 * specific-string subclass, and visible keeps that name in analysisType. The analyzer dispatches
 * on the subclass, not this string, so a plain instance adds no cutter.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.valrabex.wms.android.model.base.BaseModel;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "analysisType",
        visible = true)
@JsonSubTypes(value = {
        @JsonSubTypes.Type(value = CodeSetFieldFixedLengthRule.class, name = "fixedLength"),
        @JsonSubTypes.Type(value = CodeSetFieldSpecificStrRule.class, name = "specificStr")
})
public class CodeSetFieldRule extends BaseModel {
    private static final long serialVersionUID = 1868067970478463688L;

    /**
     * 解析类型
     */
    private String analysisType;

    public String getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(String analysisType) {
        this.analysisType = analysisType;
    }
}
