package com.valrabex.wms.android.model.common;

/**
 * ordinal() follows declaration order, so inserting a group shifts the ordinal of every later
 * group.
 */
public enum GroupType {
    STOCK_IN, //入库专区
    STOCK_OUT, //出库专区
    BULK, //大包专区
    INVENTORY, //库内专区
    QUERY, //查询专区
    BASE_INFO, //基础信息专区
}
