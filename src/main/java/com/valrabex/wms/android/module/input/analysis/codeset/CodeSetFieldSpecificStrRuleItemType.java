/*
 * Item kinds, compared without regard to case against each item's itemType.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

public enum CodeSetFieldSpecificStrRuleItemType {
    SPLIT,
    CONTENT
}
