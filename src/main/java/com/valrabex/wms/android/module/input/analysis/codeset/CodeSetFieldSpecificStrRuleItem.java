package com.valrabex.wms.android.module.input.analysis.codeset;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.valrabex.wms.android.model.base.BaseModel;

/**
 * Jackson picks the subclass from itemType, which is "split" or "content", the names of
 * CodeSetFieldSpecificStrRuleItemType that the analyzer compares it with. Because visible is
 * true, that name stays in itemType.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "itemType",
        visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = CodeSetFieldSpecificStrRuleSymbol.class, name = "split"),
        @JsonSubTypes.Type(value = CodeSetFieldSpecificStrRuleContent.class, name = "content")
})
public class CodeSetFieldSpecificStrRuleItem extends BaseModel {
    private static final long serialVersionUID = -8997820190303210035L;

    private String itemType;

    // The no-argument constructor lets Jackson instantiate subclasses.
    public CodeSetFieldSpecificStrRuleItem() {
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public CodeSetFieldSpecificStrRuleItem(String itemType) {
        this.itemType = itemType;
    }
}
