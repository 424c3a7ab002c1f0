/*
 * Lists split symbols and content items in the order they appear in the code; the analyzer pairs
 * each content with the symbols around it and tells repeated symbol values apart by occurrence.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

/**
 * 截取某个特殊字符前后的字符串
 * 举例
 * 例如特殊字符为# + 分隔符N时，商品码要取第二个【#】之后的字串。字段数据：123456#A01#N010223
 */
@JsonTypeName("specificStr")
public class CodeSetFieldSpecificStrRule extends CodeSetFieldRule {
    private static final long serialVersionUID = -3333535828368622931L;

    private List<CodeSetFieldSpecificStrRuleItem> itemList;

    public List<CodeSetFieldSpecificStrRuleItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<CodeSetFieldSpecificStrRuleItem> itemList) {
        this.itemList = itemList;
    }
}
